/*
 * Lets the user write C source and save it as UTF-8, either as a new file in the project's
 * CYuYanFile folder or back over an existing file. onCreate reads both intent extras. When an
 * existing path is given, it loads that file's text and locks the name field. onClick then
 * branches on that same filePath to choose where to write, so filePath decides both how the screen
 * opens and where saving goes.
 */
package com.weltetec.application.atys;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.weltetec.application.R;
import com.weltetec.application.view.CodeEditView;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

//功能：新建C文件，或打开已有的C文件，编辑并保存
public class NewFileActivity extends Activity implements View.OnClickListener{
	private EditText etFileName;//文件名输入框
	private CodeEditView etCode;//代码编辑区
	private Button btnSave;//保存按钮
	private String rootFilePath;//项目根目录，新建时由GatewayActivity传入
	private String filePath;//打开的文件路径，由OpenFileActivity传入，新建时为空

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_newfile);
		etFileName=(EditText) findViewById(R.id.et_filename);
		etCode=(CodeEditView) findViewById(R.id.et_code);
		btnSave=(Button) findViewById(R.id.btn_save);
		btnSave.setOnClickListener(this);
		rootFilePath=getIntent().getStringExtra(GatewayActivity.FILE_PATH);
		filePath=getIntent().getStringExtra(OpenFileActivity.FILE_PATH);
		if(filePath!=null){//打开已有文件，读入代码，文件名不可改
			etFileName.setText(new File(filePath).getName());
			etFileName.setEnabled(false);
			etCode.setText(readFile(new File(filePath)));
		}
	}

	//点击保存按钮
	@Override
	public void onClick(View v) {
		File file;
		if(filePath!=null){//打开的文件写回原处
			file=new File(filePath);
		}else{
			String name=etFileName.getText().toString().trim();
			if(name.length()==0){
				Toast.makeText(NewFileActivity.this, "文件名不能为空，没有保存", Toast.LENGTH_SHORT).show();
				return;
			}
			// The check lowercases the name first, so "Main.C" is kept as it is, while "hello"
			// becomes "hello.c".
			if(!name.toLowerCase().endsWith(".c")){//补上后缀
				name=name+".c";
			}
			// The folder is not created here, so if CYuYanFile is missing, FileOutputStream throws
			// and the save-failed toast is shown.
			file=new File(rootFilePath+"/CYuYanFile/"+name);
		}
		try{
			FileOutputStream out=new FileOutputStream(file);
			out.write(etCode.getText().toString().getBytes("UTF-8"));
			out.close();
			Toast.makeText(NewFileActivity.this, "保存成功："+file.getPath(), Toast.LENGTH_SHORT).show();
		}catch(IOException e){
			e.printStackTrace();
			Toast.makeText(NewFileActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 读出文件的全部内容
	 */
	private String readFile(File file){
		try{
			// The buffer is sized from file.length(), and readFully fills exactly that many bytes,
			// so an empty file gives an empty string.
			byte[] buffer=new byte[(int) file.length()];
			DataInputStream in=new DataInputStream(new FileInputStream(file));
			in.readFully(buffer);
			in.close();
			return new String(buffer,"UTF-8");
		}catch(IOException e){
			e.printStackTrace();
			Toast.makeText(NewFileActivity.this, "读取失败", Toast.LENGTH_SHORT).show();
			// Returning an empty string opens the editor blank instead of stopping onCreate.
			return "";
		}
	}
}
