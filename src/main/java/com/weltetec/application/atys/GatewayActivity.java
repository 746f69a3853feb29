/*
 * Serves as the entry screen: it picks a storage root, makes sure a CYuYanFile folder exists under
 * it, and routes the three buttons to the new-file, open-folder or help screen. onCreate binds the
 * buttons, makes this activity their shared click listener, then computes rootFilePath. The
 * new-file and open-folder screens receive that root through an Intent extra keyed by FILE_PATH.
 */
package com.weltetec.application.atys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.weltetec.application.R;

import java.io.File;

//功能：作为入口，选择打开文件还是新建文件
public class GatewayActivity extends Activity implements View.OnClickListener{
	private Button btnNewFile;//新文件按钮
	private Button btnOpenFile;//打开文件夹按钮 
	private Button btnHelp;//帮助按钮
	
	/**
	 * Set once in firstLoad to either the external storage root or the app's private files
	 * directory, without the CYuYanFile suffix, which OpenFileActivity appends itself.
	 */
	private String rootFilePath;//存放项目的根目录
	
	/**
	 * Extra key under which rootFilePath is sent; OpenFileActivity reads the root back with this
	 * same constant.
	 */
	public static final String FILE_PATH = "gate_filepath";
	//生命周期开始
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_gateway);
		// find must run before afterfind, because afterfind calls setOnClickListener on the fields
		// that find fills. Both depend on setContentView having already set the layout.
		find();
		afterfind();
		firstLoad();//加载一些东西
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_newFile:
			newFile();
			break;
		case R.id.btn_openFile:
			openFile();
			break;
		case R.id.btn_help:
			help();
			break;

		default:
			break;
		}
	}

	/**
	 * 加载的一些初始化东西
	 */
	private void firstLoad(){
		//检测手机是否挂载了SDCARD
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			rootFilePath=Environment.getExternalStorageDirectory().getPath();
			Toast.makeText(GatewayActivity.this, "手机安装了SDCard,应用目录："+rootFilePath, Toast.LENGTH_SHORT).show();
			Log.d("gzy1", "  rootfile:"+rootFilePath);
		} else {
			try {//没有挂载SDCard，改用应用私有目录
				rootFilePath=this.getFilesDir().getPath();
				Toast.makeText(GatewayActivity.this, "手机没有安装SDCard,应用目录："+rootFilePath, Toast.LENGTH_SHORT).show();
				Log.d("gzy1", "  rootfile:"+rootFilePath);
				
			}catch(Exception e){//外部存储不可用时改用应用私有目录
				e.printStackTrace();
				//和上面try里一样，用应用私有目录
				rootFilePath=this.getFilesDir().getPath();
				Toast.makeText(GatewayActivity.this, "手机没有安装SDCard,应用目录："+rootFilePath, Toast.LENGTH_SHORT).show();
				Log.d("gzy1", "  rootfile:"+rootFilePath);
			}
		}
		// mkdir creates only this one level, so it relies on rootFilePath already existing; a root
		// of /sdcard, for example, yields /sdcard/CYuYanFile.
		File file = new File(rootFilePath+"/CYuYanFile");
		if(!file.exists()){//如果文件不存在就创造
			file.mkdir();
		}
	}
	/**
	 * 为按钮设置点击监听器
	 */
	private void afterfind(){
		btnNewFile.setOnClickListener(this);
		btnOpenFile.setOnClickListener(this);
		btnHelp.setOnClickListener(this);
	}
	/**
	 * 绑定界面上的按钮
	 */
	private void find(){
		btnNewFile=(Button) findViewById(R.id.btn_newFile);
		btnOpenFile=(Button) findViewById(R.id.btn_openFile);
		btnHelp = (Button) findViewById(R.id.btn_help);
	}
	/**
	 * 新建项目
	 */
	private void newFile(){
		Intent intent=new Intent(GatewayActivity.this,NewFileActivity.class);
		intent.putExtra(FILE_PATH, rootFilePath);//传入给一个路径，就是项目根目录
		startActivity(intent);
	}
	/**
	 * 打开文件夹
	 */
	private void openFile(){
		Intent intent=new Intent(GatewayActivity.this,OpenFileActivity.class);
		intent.putExtra(FILE_PATH, rootFilePath);//传入给一个路径，就是项目根目录
		startActivity(intent);
	}
	/**
	 * 帮助信息
	 */
	private void help(){
		Intent intent=new Intent(GatewayActivity.this,HelpActivity.class);
		startActivity(intent);
	}
}
