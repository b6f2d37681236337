/*
 * Supplies a ListView with province rows, showing a letter heading above the first row of each
 * letter group and coloring the selected row. getView reuses recycled rows through a tagged
 * ViewHolder and compares getSectionForPosition with getPositionForSection to decide whether a row
 * starts its group, so rows with the same sort letter must be contiguous. getSortLetter derives
 * such a letter from a name.
 */
package com.drarilio.deyiyun.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.drarilio.deyiyun.R;
import com.drarilio.deyiyun.model.ProvinceSortModel;

import java.util.List;

public class ProvinceAdapter extends BaseAdapter implements SectionIndexer{
    //ListView要显示的数据
    private List<ProvinceSortModel> models = null;
    /**
     * -1 means no row is highlighted; setSelectedPosition changes it and redraws the list.
     */
    private int selectedPosition = -1;//选中的位置
    private Context context;//上下文对象

    public ProvinceAdapter(Context context,List<ProvinceSortModel> models){
        this.context=context;
        this.models=models;
    }
    public void setModels(List<ProvinceSortModel> mList){
        this.models = mList;
        notifyDataSetChanged();
    }

    public int getCount(){
        // models must not be null, since the constructor and setModels store whatever they
        // receive.
        return this.models.size();
    }

    public Object getItem(int position){
        return models.get(position);
    }
    public long getItemId(int position){
        return position;
    }
    public View getView(int position,View view,ViewGroup parent){
        ViewHolder viewHolder;
        final ProvinceSortModel provinceSortModel=models.get(position);
        if (view ==null){
            viewHolder=new ViewHolder();
            view= LayoutInflater.from(context).inflate(R.layout.province_item_layout,null);
            viewHolder.nameText=(TextView) view.findViewById(R.id.tv_user_item_name);
            viewHolder.catalogText=(TextView) view.findViewById(R.id.catalog);
            viewHolder.titleLayout=(LinearLayout)view.findViewById(R.id.title_ll);
            viewHolder.topLayout=(RelativeLayout) view.findViewById(R.id.top_rl);
            view.setTag(viewHolder);
        } else {
            viewHolder=(ViewHolder)view.getTag();
        }
        if (selectedPosition == position){
            viewHolder.nameText.setTextColor(context.getResources().getColor(R.color.baseColor));
        } else {
            viewHolder.nameText.setTextColor(context.getResources().getColor(R.color.black));
        }
        //根据position获取分类的首字母的char ascii值
        int section=getSectionForPosition(position);
        //如果当前位置等于该分类首字母的position,则显示分类标题
        if (position==getPositionForSection(section)){
            // Example with sort letters A, A, B: position 1 has section 65, but the first A is at
            // 0, so its heading is hidden; position 2 is the first B and shows one.
            viewHolder.titleLayout.setVisibility(View.VISIBLE);
            viewHolder.catalogText.setText(provinceSortModel.getSortLetters());
        } else {
            viewHolder.titleLayout.setVisibility(View.GONE);
        }
        viewHolder.catalogText.setText(provinceSortModel.getSortLetters());
        //显示名称
        String name=models.get(position).getName();
        viewHolder.nameText.setText(name);
        return view;
    }
    public void setSelectedPosition(int position){
        selectedPosition = position;
        notifyDataSetChanged();
    }
    final static class ViewHolder{
        public TextView nameText;
        TextView catalogText;//首字母
        LinearLayout titleLayout;//标题布局
        RelativeLayout topLayout;//顶层布局
    }

    @Override
    public int getSectionForPosition(int position) {
        // Returns the first character of sortLetters as its char code, so "B" gives 66; an empty
        // sortLetters throws StringIndexOutOfBoundsException.
        return models.get(position).getSortLetters().charAt(0);
    }

    @Override
    public int getPositionForSection(int section) {
        // A linear scan, so each getView call costs O(n); -1 is returned when no entry matches,
        // and it never equals a row position.
        for (int i=0;i<getCount();i++){// 查找首字母等于该分类的第一个位置
            String sortLetters=models.get(i).getSortLetters();
            char firstChar=sortLetters.toUpperCase().charAt(0);
            if (firstChar == section){
                return i;
            }
        }
        return -1;
    }

    /**提取英文的首字母，非英文字母用#代替*/
    public String getSortLetter(String name){
        // Trims the name, takes its first character and upper-cases it: " shanghai" gives "S" and
        // "3rd" gives "#". An empty or all-space name makes substring throw
        // StringIndexOutOfBoundsException.
        String sortstr=name.trim().substring(0,1).toUpperCase();
        // 正则表达式，判断首字母是否是英文字母
        if (sortstr.matches("[A-Z]")){
            return sortstr;
        } else{
            return "#";
        }
    }

    @Override
    public Object[] getSections() {
        return null;
    }
}
