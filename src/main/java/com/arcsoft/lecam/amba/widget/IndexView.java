/*
 * Builds a row of indicator icons inside a given ViewGroup and marks one as current. init inflates
 * count items, adds them to the root and selects index 0. setSelected gives the d_f drawable to
 * the chosen item and d_n to all the others, and Close empties both the root and the list.
 */
package com.arcsoft.lecam.amba.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.arcsoft.lecam.common.Res;

import java.util.ArrayList;
import java.util.List;

public class IndexView {
    private final String lOG_TAG = IndexView.class.getSimpleName();
    private List<View> indexVList = new ArrayList<View>();
    private ViewGroup rootV;
    private Context mContext;
    
    public IndexView(ViewGroup v){
    	rootV = v;
    	mContext = rootV.getContext();
    }
    
    private View getIndexView(){
    	// Inflated without a parent; the layout params come from addView in init.
    	View indexItemView = LayoutInflater.from(mContext).inflate(Res.layout.index_item, null);
    	View indexIV = indexItemView.findViewById(Res.id.dvr_plan_iv_index);    	
    	indexIV.setBackgroundDrawable(mContext.getResources().getDrawable(Res.drawable.d_n));
    	return indexItemView;
    }
    
    public void Close() {
    	rootV.removeAllViews();
    	indexVList.clear();
    }
    
    /**
     * Clears earlier items first, so calling init again replaces them; with a count of 0 nothing
     * is added and setSelected(0) changes nothing.
     */
    public void  init(int count){
    	rootV.removeAllViews();
    	indexVList.clear();
    	for(int i = 0; i < count; i++){
    		View indexV = getIndexView();
        	indexVList.add(indexV);
        	rootV.addView(indexV, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		}
    	setSelected(0);
    }
    
    /**
     * An index outside the range leaves every item with d_n.
     */
    public void setSelected(int selectedIndex){
        for (int i = 0; i < indexVList.size(); i++) {
        	if(i == selectedIndex){
        		View iconV = indexVList.get(i).findViewById(Res.id.dvr_plan_iv_index);
        		iconV.setBackgroundDrawable(mContext.getResources().getDrawable(Res.drawable.d_f));
        	}else{
        		View iconV = indexVList.get(i).findViewById(Res.id.dvr_plan_iv_index);
        		iconV.setBackgroundDrawable(mContext.getResources().getDrawable(Res.drawable.d_n));
        	}
		}
    }
    

}
