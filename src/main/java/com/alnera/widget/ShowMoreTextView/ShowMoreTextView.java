/*
 * A LinearLayout that inflates a layout holding a content TextView and a toggle TextView, and
 * collapses or expands the content by switching its max lines between 5 and 100. The two-argument
 * constructor finds both views and installs the click listener, which steps the hideOrShow state;
 * hideMore lets callers force the collapsed state.
 */
package com.alnera.widget.ShowMoreTextView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnera.R;
import com.alnera.bean.FoundBean;

/**
 * 自定义一个控件，带“查看全文”
 *
 */
public class ShowMoreTextView extends LinearLayout{

 private TextView textView;//用于显示内容的文本视图
 private TextView button;//用来显示按钮的文本视图
 /**
  * 0 before any click, 2 expanded, 1 collapsed; a click from 0 or 1 expands, a click from 2
  * collapses.
  */
 private int hideOrShow = 0;//用来记录状态的一个标志
 private FoundBean foundBean = new FoundBean();

 public ShowMoreTextView(Context context) {
  this(context, null);
  // Runs after the delegating constructor has set button; hides the toggle when the description is
  // null or shorter than 80 characters.
  if(foundBean.getDesc() == null || foundBean.getDesc().length() < 80){
   button.setVisibility(GONE);
  }else{
   button.setVisibility(VISIBLE);
  }
 }
 
  public ShowMoreTextView(Context context, AttributeSet attrs) {
  super(context, attrs);
  //通过LayoutInflater动态加载布局文件 R.layout.showmore
  LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
  inflater.inflate(R.layout.showmore, this);
  //得到该布局文件里的两个文本视图
  textView = findViewById(R.id.content);
  button = findViewById(R.id.hide_show);
  button.setText("查看全文");
  // Must follow findViewById, since the listener is attached to button.
  hideOrShow();
  button.setVisibility(VISIBLE);
 }
 /*
  *------------------------------------------

  PUBLIC METHODS

  ------------------------------------------
  */

 public void setContent(String content){
  textView.setText(content);
 }

 /*
 * 设置“查看全文”按钮的点击事件
 * */
 public void hideOrShow(){
  button.setOnClickListener(new View.OnClickListener(){
   @Override
   public void onClick(View v) {
//    按钮状态为0时  点击后变为展开状态
    if(hideOrShow == 0){
     button.setText("收起");//按钮改为“收起”
     textView.setMaxLines(100);//最大行数改为100（根据适用情况而定）——让全部内容显示
     hideOrShow = 2;//文字状态转为2 防止误判
    }else if(hideOrShow == 2){
    // 按钮状态为2时  点击后变为收起状态
     button.setText("查看全文");//按钮改为“查看全文”
     textView.setMaxLines(5);//最大行数改为5（根据适用情况而定）——让内容收回
     hideOrShow = 1;//设置状态
    }else if(hideOrShow == 1){
     button.setText("收起");//按钮改为“收起”
     textView.setMaxLines(100);//最大行数改为100（根据适用情况而定）——让全部内容显示
     hideOrShow = 2;//文字状态转为2 防止误判
    }
   }
  });
 }
 /*
 * 收起内容，按钮显示“查看全文”
 * */
 public void hideMore(){
  button.setText("查看全文");
  textView.setMaxLines(5);
  hideOrShow = 1;//设置状态
 }
}
