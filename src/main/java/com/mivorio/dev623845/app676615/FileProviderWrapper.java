/*
 * Plain FileProvider subclass with no added behavior of its own.
 */
package com.mivorio.dev623845.app676615;

import android.support.v4.content.FileProvider;

public class FileProviderWrapper extends FileProvider {

}
