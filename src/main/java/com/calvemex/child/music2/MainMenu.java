/*
 * Shows a list of categories loaded from an XML asset and opens MusicListActivity for the tapped
 * row. onCreate parses the asset into the books field, then init builds the adapter from that
 * field, so loadBook must run before init. A tap maps the row position to a display name and an
 * XML file name, which are passed as intent extras. The back key and the exit menu item both open
 * a confirmation dialog that finishes the activity.
 */
package com.calvemex.child.music2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.util.Xml;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.calvemex.child.music2.date.Books;
import com.calvemex.child.music2.date.MyListAdapter;
import com.calvemex.child.music2.date.ParserBookShelfXML;
import com.calvemex.child.music2.date.Tool;

import java.io.InputStream;
import java.util.ArrayList;

public class MainMenu extends Activity implements AdapterView.OnItemClickListener,
		MenuItem.OnMenuItemClickListener {
	// 定义ListView对象，用以显示电子书籍的列表
	private ListView listView;
	// 动画右移
	private Animation animRight;
	// 定义自定义的ListAdapter的对象
	private MyListAdapter adapter = null;
	// 定义电子书籍列表
	private ArrayList<Books> books = null;

	// 定义TextView 显示当前页面的标签
	private TextView title;

	// 会话框
	private void exitDialog() {
		// Only the positive button finishes the activity; the negative button has a null listener,
		// so it just dismisses the dialog.
		new AlertDialog.Builder(MainMenu.this)
				.setTitle("是否退出程序")
				.setPositiveButton("是", new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {

						finish();

					}

				}).setNegativeButton("否", null).create().show();
	}

	// 创建选项菜单
	public boolean onCreateOptionsMenu(Menu menu) {

		MenuInflater inflater = getMenuInflater();

		inflater.inflate(R.menu.shelfpagemenu, menu);

		// Both menu items are routed to this activity's onMenuItemClick, which switches on the
		// item id.
		menu.findItem(R.id.about).setOnMenuItemClickListener(this);

		menu.findItem(R.id.exit).setOnMenuItemClickListener(this);

		return super.onCreateOptionsMenu(menu);
	}

	private void init() {
		Log.d("four", "init");
		listView = (ListView) this.findViewById(R.id.bookshelflist);

		// The adapter receives whatever books holds at this moment, which is set by loadBook
		// before init runs in onCreate.
		adapter = new MyListAdapter(this, books);

		listView.setAdapter(adapter);

		listView.setOnItemClickListener(this);
		title = (TextView) this.findViewById(R.id.title);

		if (books != null && books.size() > 0) {
			Log.d("four", "this.books != null");
		}
	}

	private void loadBook() {
		// 创建一个解析XML的类的对象
		ParserBookShelfXML parserXml = new ParserBookShelfXML();

		// 获取XML文件，返回字节输入流
		InputStream is = Tool.getAssetFile(this, "bookshelfidx.xml");

		byte[] buffer;
		try {
			// The buffer is sized from available(), and the whole asset is held in memory before
			// parsing; new String(buffer) decodes it with the platform default charset.
			buffer = new byte[is.available()];
			is.read(buffer);
			is.close();
			String str2 = new String(buffer);
			Log.d("four", "str2 = " + str2);

			// 解析指定文件
			Xml.parse(new String(buffer), parserXml);
			Log.d("four", "Xml.parse");
			// 获取封装有电子书籍信息的集合
			books = parserXml.getBooks();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 帮助显示对话框
	private void showAboutDia() {
		new AlertDialog.Builder(this).setIcon(R.drawable.icon)

		.setTitle("帮助/关于").setMessage(R.string.info)

		.setPositiveButton("确定", null)

		.show();
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 显示电子书籍选择界面
		setContentView(R.layout.bookself);

		// 加载滑动动画
		animRight = AnimationUtils.loadAnimation(this, R.anim.slide_in_right);

		loadBook();

		init();

		// The animation needs listView, which init assigns, so this step must follow init.
		listView.startAnimation(animRight);

	}

	// 对列表项的点击监听
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(MainMenu.this, MusicListActivity.class);

		// 根据用户选择的列表项，在intent中存放对应的名称和xml文件名
		switch (position) {

		case 0:// 儿歌50首

			intent.putExtra("name", "儿歌50首");
			intent.putExtra("file", "1.xml");

			break;

		case 1:// 英文儿歌

			intent.putExtra("name", "英文儿歌");
			intent.putExtra("file", "8.xml");

			break;

		case 2:// 粤语儿歌

			intent.putExtra("name", "粤语儿歌");
			intent.putExtra("file", "9.xml");

			break;

		case 3:// 圣诞歌曲

			intent.putExtra("name", "圣诞歌曲");
			intent.putExtra("file", "3.xml");

			break;

		case 4:// 胎教音乐

			intent.putExtra("name", "胎教音乐");
			intent.putExtra("file", "4.xml");

			break;

		case 5:// 唐诗宋词

			intent.putExtra("name", "唐诗宋词");
			intent.putExtra("file", "5.xml");

			break;

		case 6:// 童话寓言

			intent.putExtra("name", "童话寓言");
			intent.putExtra("file", "6.xml");

			break;

		case 7:// 启蒙国学

			intent.putExtra("name", "启蒙国学");
			intent.putExtra("file", "2.xml");

			break;

		case 8:// 西游记

			intent.putExtra("name", "西游记");
			intent.putExtra("file", "7.xml");

			break;
		}

		startActivity(intent);

	}

	// 选择选项菜单项的监听事件
	public boolean onMenuItemClick(MenuItem item) {

		switch (item.getItemId()) {

		case R.id.about:

			showAboutDia();

			break;

		case R.id.exit:

			exitDialog();

			break;

		}

		// Returns false whether or not the id matched.
		return false;

	}

	// 存活状态的处理
	protected void onPause() {
		super.onPause();
	}

	// 活动状态的处理
	protected void onResume() {
		super.onResume();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {

		case KeyEvent.KEYCODE_BACK:

			// Back never reaches super; it only opens the exit confirmation.
			exitDialog();

			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

}
