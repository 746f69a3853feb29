/*
 * Browses the folder tree starting at the CYuYanFile folder under the root passed in by
 * GatewayActivity. fileSearch is the single navigation step. For a directory it records
 * currentpath, refills mFilepaths with one map per entry (name, path, isDirectory, icon), sorts it
 * and tells the adapter. For a file ending in .c it opens NewFileActivity with that path. Item
 * taps, the back and home buttons, and refreshes after a delete all go through fileSearch, while a
 * long press offers deletion.
 */
package com.weltetec.application.atys;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.weltetec.application.R;
import com.weltetec.application.model.FileTreeAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

//功能：打开文件夹
public class OpenFileActivity extends Activity implements AdapterView.OnItemClickListener, View.OnClickListener,AdapterView.OnItemLongClickListener{
	private Button mGoBack;//返回按钮
	private Button mGoHome;//回家按钮
	private TextView mLocation;//当前的位置
	private ListView mFileTree;//文件绘制的列表
	private FileTreeAdapter fileTreeAdapter;//列表适配器
	/**
	 * The same list object is handed to FileTreeAdapter in onCreate and later passed to update, so
	 * refilling it in fileSearch changes what the adapter shows.
	 */
	private ArrayList mFilepaths;//每一个HashMap存的是一个文件的所有信息
	private String rootpath;//这个就是项目的根目录
	private String currentpath;//存放的当前的目录
	public static final String FILE_PATH = "open_filepath";//用作Intent的值
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		rootpath=getIntent().getStringExtra(GatewayActivity.FILE_PATH);
		setContentView(R.layout.layout_openfile);
		mGoBack=(Button)findViewById(R.id.btn_goback);//返回按钮，用于返回到上层目录 
		mFileTree=(ListView)findViewById(R.id.lv_filetree);//基本所有的东西都在文件列表上显示、定义
		mLocation=(TextView)findViewById(R.id.tv_location);//显示当前所在的目录
		mGoHome=(Button)findViewById(R.id.btn_gohome);//房子图标，一键返回根目录 
		//初始化
		mFilepaths=new ArrayList();
		// Runs before the adapter exists, which is why fileSearch checks fileTreeAdapter for null.
		fileSearch(rootpath+"/CYuYanFile");
		fileTreeAdapter=new FileTreeAdapter(this, mFilepaths);
		//mFileTree的设置适配器和点击监听器
		mFileTree.setAdapter(fileTreeAdapter);
		mFileTree.setOnItemClickListener(this);
		mFileTree.setOnItemLongClickListener(this);
		mLocation.setText(rootpath+"/CYuYanFile");
		//两个按钮的点击监听器
		mGoBack.setOnClickListener(this);
		mGoHome.setOnClickListener(this);
	}
	
	/**
	 * 用于搜索根路径下的所有文件
	 * @param path
	 */
	private void fileSearch(String path){
		File thisPath=new File(path);//当前的目录
		// A file path only launches the editor and leaves currentpath and the list unchanged. For
		// example, main.c ends in .c (compared ignoring case) and opens, while notes.txt or a
		// one-letter name shows a toast.
		if(!thisPath.isDirectory()){//是文件就发动窗口，停止遍历
			if(thisPath.getName().length()>=2){
				if(thisPath.getName().substring(thisPath.getName().length()-2).equalsIgnoreCase(".c")){
					Intent intent=new Intent(OpenFileActivity.this,NewFileActivity.class);
					intent.putExtra(FILE_PATH,thisPath.getPath());//传入所选文件的路径
					startActivity(intent);
				}else{
					Toast.makeText(OpenFileActivity.this, "这不是我的菜。", Toast.LENGTH_SHORT).show();
				}
			}else{
				Toast.makeText(OpenFileActivity.this, "这不是我的菜。", Toast.LENGTH_SHORT).show();
			}
		}else{//是路径，就加到arraylist中
			// currentpath is set and the old list cleared before listFiles runs. If listFiles
			// returns null for an unreadable directory, files.length throws and the caller's catch
			// recovers.
			currentpath=path;
			mLocation.setText(currentpath);
			mFilepaths.clear();//先清空旧的文件列表
			File[] files=thisPath.listFiles();
			for(int i=0;i<files.length;i++){
				HashMap dataMap=new HashMap();
				dataMap.put("name", files[i].getName());
				dataMap.put("path", files[i].getPath());
				if(files[i].isDirectory()){//如果是文件夹的话
					//file有一个属性是表示这个文件是不是一个文件夹
					//用来判断这个item是不是一个路径，可以进入
					dataMap.put("isDirectory", true);
					dataMap.put("icon", R.drawable.wenjianjia);
				}else{//是其他类型文件
					dataMap.put("isDirectory", false);
					if(files[i].getName().length()>2){
						if(files[i].getName().substring(files[i].getName().length()-2).equalsIgnoreCase(".c")){
							dataMap.put("icon", R.drawable.cyuyanwenjian);
						}else{
							dataMap.put("icon", R.drawable.putongwenjian);
						}
					}else{
						dataMap.put("icon", R.drawable.putongwenjian);
					}
				}
				mFilepaths.add(dataMap);//添加HashMap到ArrayList
			}
			// Directories come before files. Within each group only the first character is
			// compared by char code, so Beta sorts before alpha, and names sharing a first letter
			// keep their listFiles order because Collections.sort is stable.
			Collections.sort(mFilepaths, new Comparator(){//文件夹排在前面，同种类按名字首字母排列
				public int compare(Object o1, Object o2) {
					// 文件夹在文件前
					String name1=(String) ((HashMap)o1).get("name");
					String name2=(String) ((HashMap)o2).get("name");
					int value=0;
					if (((HashMap) o1).get("isDirectory") == Boolean.TRUE) {
						if (((HashMap) o2).get("isDirectory") == Boolean.TRUE) {
							return name1.charAt(0) - name2.charAt(0);
						} else {
							value = -1;
						}
					} else if(((HashMap) o2).get("isDirectory")== Boolean.TRUE){
						value = 1;
					} else{
						return name1.charAt(0) - name2.charAt(0);
					}
					return value;
				}
			});
			if(fileTreeAdapter!=null){
				fileTreeAdapter.update(mFilepaths);
			}
		}
	}
	//当点击列表上的东西的时候触发
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		try{
			// On an exception such as the unreadable-directory case, currentpath already points at
			// the tapped directory. Reloading its parent returns to the folder being viewed and
			// refills the list that fileSearch had cleared.
			fileSearch((String)((HashMap)mFilepaths.get(position)).get("path"));
		}catch(Exception e){
			Toast.makeText(OpenFileActivity.this, "权限不够", Toast.LENGTH_SHORT).show();
			File thisFile=new File(currentpath).getParentFile();
			if(thisFile!=null){
				fileSearch(thisFile.getPath());
			}else{
				Toast.makeText(OpenFileActivity.this, "当前是根目录了", Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btn_gohome:
			fileSearch(rootpath+"/CYuYanFile");
			break;
		case R.id.btn_goback:
			File thisFile=new File(currentpath).getParentFile();
			// The parent is loaded only when File.list can read it; a null parent means
			// currentpath is a filesystem root.
			if(thisFile!=null&&thisFile.list()==null){//上层目录读不了，留在当前目录
				Toast.makeText(OpenFileActivity.this, "权限不够", Toast.LENGTH_SHORT).show();
			}else if(thisFile!=null){
				fileSearch(thisFile.getPath());
			}else{
				Toast.makeText(OpenFileActivity.this, "当前是根目录了", Toast.LENGTH_SHORT).show();
			}
			break;
		
		default:
			break;
		}
	}
	//当长按文件的时候，弹出新窗口
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			final int position, long id) {
		// The delete handler reads mFilepaths at tap time using the captured position, then
		// reloads currentpath so the removed entry disappears. Returning true marks the long press
		// as handled.
		new AlertDialog.Builder(OpenFileActivity.this)
				.setNegativeButton("删除", new DialogInterface.OnClickListener(){

					@Override
					public void onClick(DialogInterface dialog, int which) {
						deleteFile(new File((String)((HashMap)mFilepaths.get(position)).get("path")));
						fileSearch(currentpath);
					}
				})
				.setNeutralButton("取消", null)
				.setTitle("删除文件")
				.show();
		return true;
	}
	/**
	 * 删除该文件，若是文件夹则连同其下所有文件一起删除
	 */
	public void deleteFile(File file) {    
        if (file.exists()) {
        	if(file.isFile()){
        		file.delete();
        	}else if(file.isDirectory()){
        		// Children are deleted first because File.delete does not remove a non-empty
        		// directory. If the listing is null the loop is skipped, and the final delete
        		// leaves the directory in place if it still has contents.
        		File[] files=file.listFiles();
        		for(int i=0;files!=null&&i<files.length;i++){//读不了的文件夹没有列表
        			this.deleteFile(files[i]);
        		}
        	}
            file.delete();
            
        } else {
            Toast.makeText(OpenFileActivity.this, "文件不存在", Toast.LENGTH_SHORT).show();
        }
    }
}
