package com.qualarex.attendance.adapter.wheelview;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

// 不使用系统自带的，定义一个接口方法，用来刷新itemview--调用就是view的adapter调用
public interface WheelViewAdapter {
	//itemview的view设置
	View getItem(int index,View convertView,ViewGroup parent);
	//刷新item为null的时候，显示空item
	View getEmptyItem(View convertView,ViewGroup parent);
	//显示的item个数
	int getItemsCount();
	//注册监听器
	void registerDataSetObserver(DataSetObserver observer);
	//解除注册的监听器
	void unregisterDataSetObserver(DataSetObserver observer);
}
