/*
 * Supplies ListView rows for the file browser, each showing the icon and name from one map in the
 * shared list. The list is held by reference; update swaps it in and calls notifyDataSetChanged so
 * the ListView queries getCount and getView again.
 */
package com.weltetec.application.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weltetec.application.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

//功能：文件列表适配器,就是个普通的适配器，没有特别之处
public class FileTreeAdapter extends BaseAdapter{

	private LayoutInflater inflater;
	private Context mContext;
	private ArrayList mFilepaths;

	public FileTreeAdapter(Context context,ArrayList filepaths) {
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mFilepaths=filepaths;
		mContext=context;
	}

	// 共有多少项
	@Override
	public int getCount() {
		Log.d("gzy1", " size = "+mFilepaths.size());
		return mFilepaths.size();
	}

	// 获取该行对象的指定项
	@Override
	public Object getItem(int position) {
		return mFilepaths.get(position);
	}

	// 获取该行项目的id
	@Override
	public long getItemId(int position) {
		// The row position doubles as its id, so ids change whenever the list is re-sorted or
		// refilled.
		return position;
	}

	// 获取当前行（position）所要显示的视图
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row layout is inflated on each call; passing parent with false applies the item
		// layout's parameters without attaching the row here.
		LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.layout_file_tree_item, parent,
				false);
		TextView itemText=(TextView)layout.findViewById(R.id.tv_filetree_item);
		ImageView itemIcon=(ImageView) layout.findViewById(R.id.iv_filetree_item);
		// The icon entry holds an R.drawable id autoboxed to Integer; it is unboxed here and the
		// image is decoded again for every row drawn.
		itemIcon.setImageBitmap(readBitMap(mContext, (Integer)((HashMap)mFilepaths.get(position)).get("icon")));
		itemText.setText(((HashMap)mFilepaths.get(position)).get("name").toString());
		return layout;
	}
	
	//更新列表，重新绘制
	public void update(ArrayList filepaths){
		mFilepaths=filepaths;
		notifyDataSetChanged();
	}
	
	/** 
     * 以最省内存的方式读取本地资源的图片 
     */  
    public static Bitmap readBitMap(Context context, int resId){   
        BitmapFactory.Options opt = new BitmapFactory.Options();  
        // RGB_565 stores 2 bytes per pixel instead of 4 for ARGB_8888, which halves the bitmap's
        // memory but drops transparency.
        opt.inPreferredConfig = Bitmap.Config.RGB_565;   
        //获取资源图片  
        InputStream is = context.getResources().openRawResource(resId);  
        Bitmap bitmap = BitmapFactory.decodeStream(is, null, opt);  
        try {
        	is.close();//读完就关掉，每画一行都会打开一个
        } catch (IOException e) {
        	e.printStackTrace();
        }
        return bitmap;  
    }  
}
