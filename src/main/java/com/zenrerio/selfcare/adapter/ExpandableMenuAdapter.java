/*
 * Feeds an ExpandableListView with bold group titles and their child entries, both drawn with the
 * row_menu_item layout. Children are found by using the group's title as the key into the children
 * map. Every title in groups therefore needs an entry there, or getChild and getChildrenCount
 * throw NullPointerException. Group and child ids are just their positions.
 */
package com.zenrerio.selfcare.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrerio.selfcare.R;

import java.util.HashMap;
import java.util.List;

public class ExpandableMenuAdapter extends BaseExpandableListAdapter  {
    private Context context;
    private List<String> groups;
    private HashMap<String, List<String>> children;

    public ExpandableMenuAdapter(Context context, List<String> groups, HashMap<String, List<String>> children) {
        this.context = context;
        this.groups = groups;
        this.children = children;
    }

    public Object getChild(int groupPosition, int childPosition) {
        // Goes from position to title to child list, so two groups with the same title share one
        // list of children.
        return this.children.get(this.groups.get(groupPosition)).get(childPosition);
    }

    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    /**
     * Reuses convertView when one is given and inflates a fresh row otherwise; the plus/minus
     * image is hidden for every child.
     */
    public View getChildView(int groupPosition, int childPosition, boolean isLastChildView, View convertView, ViewGroup parent) {
        String childText = (String) getChild(groupPosition, childPosition);
        View view = convertView;
        if (view == null) {
            view = ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.row_menu_item, null);
        }
        view.findViewById(R.id.plus_minus_image_view).setVisibility(View.GONE);
        TextView textItem = view.findViewById(R.id.row_menu_item_text);
        textItem.setTextColor(Color.BLACK);
        textItem.setText(childText);
        return view;
    }

    public int getChildrenCount(int groupPosition) {
        return this.children.get(this.groups.get(groupPosition)).size();
    }

    public Object getGroup(int groupPosition) {
        return this.groups.get(groupPosition);
    }

    public int getGroupCount() {
        return this.groups.size();
    }

    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        String groupText = (String) getGroup(groupPosition);
        View view = convertView;
        if (view == null) {
            view = ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.row_menu_item, null);
        }
        ImageView imageView = view.findViewById(R.id.plus_minus_image_view);
        // Only the groups at positions 2, 3 and 6 show the expand icon, minus when open and plus
        // when closed, and all others hide it. Reordering the groups moves the icon with the
        // position, not with the title.
        if (groupPosition == 2 || groupPosition==3 || groupPosition==6) {
            imageView.setVisibility(View.VISIBLE);
            imageView.setBackgroundResource(isExpanded ? R.drawable.minus : R.drawable.plus);
        } else {
            imageView.setVisibility(View.GONE);
        }
        TextView textItem = view.findViewById(R.id.row_menu_item_text);
        textItem.setTextColor(Color.BLACK);
        textItem.setTypeface(null, Typeface.BOLD);
        textItem.setText(groupText);
        return view;
    }



    /**
     * Ids are plain positions, so they do not stay tied to an item when the lists change.
     */
    public boolean hasStableIds() {
        return false;
    }

    /**
     * Returning true lets taps on children reach the list's child click handling.
     */
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
