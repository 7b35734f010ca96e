package com.mivorio.dev623845.app676615;

/**
 * Told of a tap on a grid photo, by its adapter position.
 */
public interface PhotoClickListener {

    void openPhotoDetail(int position);
}
