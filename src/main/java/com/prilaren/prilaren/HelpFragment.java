/*
 * Displays one help image that fills its container and is scaled to fit. newInstance stores the
 * drawable resource id in the fragment arguments under imageId. onCreateView reads it back when it
 * builds the ImageView.
 */
package com.prilaren.prilaren;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class HelpFragment extends Fragment {
	private int mImageResourceId;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ImageView image = new ImageView(getActivity());
		image.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	    image.setScaleType(ImageView.ScaleType.FIT_CENTER);
	    // The id is kept in the arguments, which a recreated fragment gets back.
	    mImageResourceId = getArguments().getInt("imageId");
	    // An id of 0 means no resource, so the view is left empty instead of calling
	    // setImageResource.
	    if (mImageResourceId != 0)
	    	image.setImageResource(mImageResourceId);
	    return image;
	}
	
	public static HelpFragment newInstance(int imageId) {
        HelpFragment new_frag = new HelpFragment();
        Bundle args = new Bundle();
        args.putInt("imageId", imageId);
        new_frag.setArguments(args);
        return new_frag;
    }
}
