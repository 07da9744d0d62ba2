/*
 * Reads and writes values in the private SharedPreferences file "guess". Getters read the file
 * directly, while setters stage values in one Editor and return this for chaining. Nothing reaches
 * the file until commit is called.
 */
package com.tds.chengyuguess.data;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 必须及时调用 commit 方法
 */
public class DataHelper {
	private Context mContext;

	private SharedPreferences mSharedPreferences;
	
	/**
	 * Created once in the constructor and reused, so values staged by every setter collect here
	 * until commit; the getters do not see a staged value before then.
	 */
	private SharedPreferences.Editor mEditor;
	
	private static final String FILE_NAME = "guess";
	
	private DataHelper() {
		super();
	}

	public DataHelper(Context mContext) {
		super();
		this.mContext = mContext;
		mSharedPreferences = this.mContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		mEditor = mSharedPreferences.edit();
	}
	
	public int getInt(String key, int defValue){
		return mSharedPreferences.getInt(key, defValue);
	}
	
	public String getString(String key, String defValue){
		return mSharedPreferences.getString(key, defValue);
	}
	
	public boolean getBoolean(String key, boolean defValue){
		return mSharedPreferences.getBoolean(key, defValue);
	}
	
	public DataHelper setInt(String key, int value){
		mEditor.putInt(key, value);
		return this;
	}
	
	public DataHelper setString(String key, String value){
		mEditor.putString(key, value);
		return this;
	}
	
	public DataHelper setBoolean(String key, boolean value){
		mEditor.putBoolean(key, value);
		return this;
	}
	
	/**
	 * Writes all staged values at once and returns true if the write succeeded.
	 */
	public boolean commit(){
		return mEditor.commit();
	}
}
