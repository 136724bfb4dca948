package com.prilaren.prilaren.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.prilaren.prilaren.DeckedUtils;
import com.prilaren.prilaren.R;

import java.util.List;

/*
 * ArrayAdapter that allows inheriting classes to easily create Views for its rows.
 */
public class RowAdapter extends ArrayAdapter<RowAdapter.Row> implements android.widget.AdapterView.OnItemClickListener {
    /*
     * Handles the contents of a single list element.
     */
    public static abstract class Row {
        /*
         * Called to build / update the view whenever it is shown in the list (ex. after an update
         * or rotate event)
         */
        public abstract void setupView(Context c, View v);

        /*
         * Called when the view is clicked
         */
        public void handleClick() {
        }

        int mLayoutId;
        View mView;

        /*
         * Subclass should have their own constructor which call this, allowing them to
         * pass in a layout resource and set values on it.
         */
        protected Row(int layoutId) {
            mLayoutId = layoutId;
        }

        /*
         * Subclasses may also use a view if they need to programmatically create components, or
         * a complicated layout that is not easy to store as a resource.
         */
        protected Row(View v) {
            // A layout id of 0 marks a row with a supplied view, and getView never inflates for
            // such a row.
            mLayoutId = 0;
            mView = v;
        }

        /**
         * recycled is ignored. Each Row inflates its own view once and afterwards only refreshes
         * it through setupView.
         */
        public View getView(Context c, View recycled) {
            if (mView == null) {
                LayoutInflater inflater = LayoutInflater.from(c);
                // The view is inflated without a parent, so layout_* attributes on the resource's
                // root are not applied.
                mView = inflater.inflate(mLayoutId, null);
            }

            setupView(c, mView);

            return mView;
        }
    }

    /*
     * Row that shows a single piece of text.
     */
    public static class TextRow extends Row {
        int mTextId;
        String mText;

        public TextRow(int layoutId, int textId, String text) {
            super(layoutId);
            mTextId = textId;
            mText = text;
        }

        @Override
        public void setupView(Context c, View v) {
            DeckedUtils.setTextViewText(v, mTextId, mText);
        }
    }

    public RowAdapter(Context context, List<Row> list) {
        super(context, R.id.textView, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Returns the row's own view whatever convertView is, so each view object belongs to
        // exactly one Row.
        return getItem(position).getView(getContext(), convertView);
    }

    public void handleClick(int index) {
        getItem(index).handleClick();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows only receive clicks when this adapter is also registered as the list's
        // OnItemClickListener.
        getItem(position).handleClick();
    }
}
