/*
 * Fills a ListView of entries grouped by sort letter: it shows a letter header above the first row
 * of each group, an avatar from iconUrl or a generated letter bitmap, and check icons while choice
 * mode is on. Sections are character codes. getSectionForPosition returns a row's first sort
 * character, and getPositionForSection scans for the first row that starts with it; getView
 * compares the two to decide where headers go. setModels swaps the list and refreshes it, while a
 * choiceMode change shows only when rows are next rendered.
 */
package com.drarilio.deyiyun.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.drarilio.deyiyun.MyApplication;
import com.drarilio.deyiyun.R;
import com.drarilio.deyiyun.model.SortModel;
import com.drarilio.deyiyun.utils.BitmapUtils;

import java.util.List;

public class SortAdapter extends BaseAdapter implements SectionIndexer {
    private Context context;
    private List<SortModel> models = null;
    private boolean choiceMode;
    /**
     * Rewritten for each row in getView; it carries nothing from one row to the next.
     */
    private int bgColor = 0;

    public SortAdapter(Context context, List<SortModel> models) {
        this.context = context;
        this.models = models;
    }

    public boolean isChoiceMode() {
        return choiceMode;
    }

    public void setChoiceMode(boolean choiceMode) {
        this.choiceMode = choiceMode;
    }

    public void setModels(List<SortModel> models) {
        this.models = models;
        notifyDataSetChanged();
    }

    public int getCount() {
        return this.models.size();
    }

    public Object getItem(int position) {
        return models.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View view, ViewGroup arg2) {
        ViewHolder viewHolder = null;
        final SortModel mContent = models.get(position);
        // New rows inflate the item layout and cache their views in a ViewHolder tag, and recycled
        // rows reuse that tag, so each view state below is set again on every call.
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item, null);
            viewHolder.nameTv = (TextView) view.findViewById(R.id.tv_user_item_name);
            viewHolder.catalogTv = (TextView) view.findViewById(R.id.catalog);
            viewHolder.titleLayout = (LinearLayout) view.findViewById(R.id.title_ll);
            viewHolder.checkIcon = (ImageView) view.findViewById(R.id.iv_user_item_check);
            viewHolder.iconImg = (ImageView) view.findViewById(R.id.iv_user_item_icon);
            view.setTag(viewHolder);
        } else
            viewHolder = (ViewHolder) view.getTag();

        viewHolder.titleLayout.setVisibility(View.VISIBLE);
        int section = getSectionForPosition(position);
        // A header shows only on the first row of its section; e.g. with sort letters A, A, B,
        // positions 0 and 2 get headers and position 1 does not.
        if (position == getPositionForSection(section)) {
            viewHolder.titleLayout.setVisibility(View.VISIBLE);
            viewHolder.catalogTv.setText(mContent.getSortLetters());
        } else
            viewHolder.titleLayout.setVisibility(View.GONE);
        SortModel model = models.get(position);
        if (choiceMode) {
            viewHolder.checkIcon.setVisibility(View.VISIBLE);
            // isCheckedShow takes precedence over isChecked, so a row with both set shows
            // icon_choose02.
            if (model.isCheckedShow())
                viewHolder.checkIcon.setImageResource(R.drawable.icon_choose02);
            else if (model.isChecked())
                viewHolder.checkIcon.setImageResource(R.drawable.icon_choose_circle);
            else
                viewHolder.checkIcon.setImageResource(R.drawable.icon_no_choose);
        } else {
            // Outside choice mode, position 1 also shows its header on top of the section rule
            // above.
            if (position == 1) {
                viewHolder.titleLayout.setVisibility(View.VISIBLE);
                viewHolder.catalogTv.setText(model.getSortLetters());
            }
            viewHolder.checkIcon.setVisibility(View.GONE);
        }
        String name = model.getName();
        viewHolder.nameTv.setText(name);
        // The avatar text is the name's first character, or empty for a null or empty name.
        if (name == null || name.equals(""))
            name = "";
        else if (name.length() > 1)
            name = name.substring(0, 1);

        // Background colors cycle by position; e.g. position 4 gives 4 % 3 = 1, so image2_bg.
        if (position % 3 == 0)
            bgColor = context.getResources().getColor(R.color.image1_bg);
        else if (position % 3 == 1)
            bgColor = context.getResources().getColor(R.color.image2_bg);
        else
            bgColor = context.getResources().getColor(R.color.image3_bg);

        // The letter bitmap is built for every row, including rows that go on to load a URL image.
        Bitmap bitmap=BitmapUtils.createTextBitmap(context.getResources().getDimensionPixelOffset(R.dimen.dm090), name, bgColor, 0.4f);
        String iconUrl = model.getIconUrl();
        if (iconUrl == null || iconUrl.equals("")) {
            // Replaces any request left on a recycled view so it cannot overwrite the text avatar.
            Glide.with(MyApplication.getAppContext()).load((String) null).into(viewHolder.iconImg);
            viewHolder.iconImg.setImageBitmap(bitmap);
        } else {
            // A non-empty URL replaces the letter avatar with whatever Glide loads into the same
            // view.
            Glide.with(MyApplication.getAppContext()).load(iconUrl).into(viewHolder.iconImg);
        }
        return view;
    }

    final static class ViewHolder {
        TextView nameTv;
        TextView catalogTv;
        LinearLayout titleLayout;
        ImageView checkIcon;
        ImageView iconImg;
    }

    public int getSectionForPosition(int position) {
        // Returns the char code of the first sort letter without upper-casing; an empty sort
        // string makes charAt throw StringIndexOutOfBoundsException.
        return models.get(position).getSortLetters().charAt(0);
    }

    public int getPositionForSection(int section) {
        // Scans from the top, comparing each upper-cased first letter with the section code, and
        // returns the first match, or -1 when none matches.
        for (int i = 0; i < getCount(); i++) {
            String sortStr = models.get(i).getSortLetters();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public Object[] getSections() {
        // No section objects are provided; callers get null.
        return null;
    }

    public String toSortLetter(String str) {
        // Trims the string, takes its first character and upper-cases it; e.g. " bob" gives "B"
        // and "3x" gives "#". A string that is empty after trimming makes substring throw.
        str = str.trim().substring(0, 1).toUpperCase();
        if (str.matches("[A-Z]")) {
            return str;
        } else {
            return "#";
        }
    }
}
