/*
 * Lists favorites in a two-column vertical staggered grid, with a placeholder layout shown when
 * there is nothing to list. The adapter is built in onCreate with the listener held in a static
 * field. setListActionListener must therefore be called before the activity is created for the
 * adapter to receive it. The field is shared by every instance and keeps the last value set.
 */
package com.lantabex.app;

import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.lantabex.R;
import com.lantabex.widget.CustomItemFavorite;
import com.lantabex.widget.ListActionListener;

public class activity_favorites extends AppCompatActivity{

    private RecyclerView mRecyclerView;
    private RecyclerView.Adapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    private static ListActionListener listActionListener;
    private ConstraintLayout constraintLayout;
    private TextView txtView_empty;

    public static void setListActionListener(ListActionListener listActionListener) {
        activity_favorites.listActionListener = listActionListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorites);
        mRecyclerView = findViewById(R.id.recycleViewFavorite);
        constraintLayout = findViewById(R.id.constraintLayout_emptyView);
        txtView_empty = findViewById(R.id.txt_empty_view);
        Toolbar toolbar = findViewById(R.id.toolbar_fav);
        setSupportActionBar(toolbar);
        // setHasFixedSize tells the RecyclerView that item changes never change its own size, so
        // it skips relaying itself out on them.
        mRecyclerView.setHasFixedSize(true);
        mLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new CustomItemFavorite(this, listActionListener);
        // Called only from onCreate in this class, before the adapter is attached, so the
        // placeholder reflects the item count at creation.
        viewIsEmpty(mAdapter);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.home, menu);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows the placeholder with the empty-list text when the adapter has zero items. Otherwise it
     * hides it with GONE so it takes no space over the grid.
     */
    public void viewIsEmpty(RecyclerView.Adapter recyclerViewAdapter)
    {
        if(recyclerViewAdapter.getItemCount() == 0){
            constraintLayout.setVisibility(View.VISIBLE);
            txtView_empty.setText(R.string.empty_favorite_list);
        }else {
            constraintLayout.setVisibility(View.GONE);
        }
    }
}
