/*
 * Builds a dashboard grid with one text entry per class name from getActivityClassNames. Each
 * entry shows the label from that activity's manifest entry, and a tap starts the activity. Names
 * in the array are relative to the app's package, and the same prefixing is used both for the
 * label lookup and for the start, so a name either resolves in both places or in neither.
 * Subclasses provide only the class list.
 */
package com.mivorio.dev623845.app676615;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Base for dashboard screens: a grid with one entry per screen of getActivityClassNames(),
 * labelled with that screen's manifest label; tapping an entry opens the screen.
 */
public abstract class MivorioRecyclerActivity extends AppCompatActivity {

    /**
     * Handed to ColumnGridLayoutManager as the grid's column count when the list is built.
     */
    private static final int DEFAULT_SPAN_COUNT = 2;

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.dashboard_main);
        RecyclerView recyclerView = findViewById(R.id.recycler);
        // The adapter is created once with the array returned here; later changes to the resource
        // are not picked up until the activity is recreated.
        recyclerView.setLayoutManager(new ColumnGridLayoutManager(this, DEFAULT_SPAN_COUNT));
        recyclerView.setAdapter(new ScreenAdapter(getActivityClassNames()));
    }

    public abstract String[] getActivityClassNames();

    private void openScreen(String className) {
        Intent intent = new Intent();
        // A bare name is prefixed with the package, so "Gallery176938" starts
        // com.mivorio.dev623845.app676615.Gallery176938.
        intent.setClassName(this, getPackageName() + "." + className);
        ActivityLauncher.start(this, intent);
    }

    private CharSequence screenLabel(String className) {
        PackageManager packageManager = getPackageManager();
        try {
            ComponentName component = new ComponentName(this, getPackageName() + "." + className);
            // loadLabel gives the activity's own manifest label, falling back to the application's
            // label when the activity sets none.
            return packageManager.getActivityInfo(component, 0).loadLabel(packageManager);
        } catch (PackageManager.NameNotFoundException e) {
            // A name with no matching manifest activity shows as the bare class name instead of
            // failing, although a tap on it will still try to start that activity.
            return className;
        }
    }

    private final class ScreenAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final String[] classNames;

        ScreenAdapter(String[] classNames) {
            this.classNames = classNames;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.dashboard_grid_entry, parent, false);
            // An empty anonymous subclass is used because RecyclerView.ViewHolder is abstract and
            // this holder needs no fields of its own.
            return new RecyclerView.ViewHolder(v) { };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final String className = classNames[position];
            // The root of dashboard_grid_entry has to be a TextView itself, or this cast throws on
            // the first bind.
            TextView label = (TextView) holder.itemView;
            label.setText(screenLabel(className));
            // The listener is replaced on every bind, so a recycled view opens the class at its
            // current position, not the one it first showed.
            label.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openScreen(className);
                }
            });
        }

        @Override
        public int getItemCount() {
            return classNames.length;
        }
    }
}
