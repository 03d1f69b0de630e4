package com.drasafen.lnkfsb.bean;

import android.app.Activity;
import android.content.SharedPreferences;

public class sharedPreferenceData {
	//保存用户的roleid
	public void saveUserRoleId(Activity activity,Long roleid){
		SharedPreferences shareddata= activity.getSharedPreferences("user",Activity.MODE_PRIVATE);
    	SharedPreferences.Editor userId= shareddata.edit();
		userId.putLong("roleid", roleid);
		userId.commit();
	}
	//获取用户的roleid
	public long getUserRoleId(Activity activity){
		SharedPreferences shareddata= activity.getSharedPreferences("user",Activity.MODE_PRIVATE);
		long userId = shareddata.getLong("roleid", -1);
		return userId;		
	}
	//保存用户的id
		public void saveUserId(Activity activity,Long id){
			SharedPreferences shareddata= activity.getSharedPreferences("user",Activity.MODE_PRIVATE);
	    	SharedPreferences.Editor userId= shareddata.edit();
			userId.putLong("", id);
			userId.commit();
		}
		//获取用户的id
		public long getUserId(Activity activity){
			SharedPreferences shareddata= activity.getSharedPreferences("user",Activity.MODE_PRIVATE);
			long userId = shareddata.getLong("", -1);
			return userId;		
		}
		//保存用户的name
		public void saveUserName(Activity activity,String username){
			SharedPreferences shareddata= activity.getSharedPreferences("user",Activity.MODE_PRIVATE);
	    	SharedPreferences.Editor userId= shareddata.edit();
			userId.putString("name", username);
			userId.commit();
		}
		//获取用户的name
		public String getUserName(Activity activity){
			SharedPreferences shareddata= activity.getSharedPreferences("user",Activity.MODE_PRIVATE);
			String userId = shareddata.getString("name", null);
			return userId;		
		}
		//保存用户修改的颜色
		public void saveColor(Activity activity,int color){
			SharedPreferences shareddata= activity.getSharedPreferences("color",Activity.MODE_PRIVATE);
	    	SharedPreferences.Editor colorId= shareddata.edit();
			colorId.putInt("flag", color);
			colorId.commit();
		}
		//获取用户修改的颜色
		public int getColor(Activity activity){
			SharedPreferences shareddata= activity.getSharedPreferences("color",Activity.MODE_PRIVATE);
			int color = shareddata.getInt("flag", 3);
			return color;		
		}
		//保存用户的fatheridstr
		public void saveFatherIdStr(Activity activity,String idstr){
			SharedPreferences shareddata= activity.getSharedPreferences("user",Activity.MODE_PRIVATE);
	    	SharedPreferences.Editor userId= shareddata.edit();
			userId.putString("fatheridstr", idstr);
			userId.commit();
		}
		//获取用户的fatheridstr
		public String getFatherIdStr(Activity activity){
			SharedPreferences shareddata= activity.getSharedPreferences("user",Activity.MODE_PRIVATE);
			String userId = shareddata.getString("fatheridstr", null);
			return userId;		
		}
		//保存mmFlag标记
		public void saveMmSave(Activity activity,int mmstep){
			SharedPreferences shareddata= activity.getSharedPreferences("mmFlag",Activity.MODE_PRIVATE);
	    	SharedPreferences.Editor mmFlag= shareddata.edit();
			mmFlag.putInt("mmFlag", mmstep);
			mmFlag.commit();
		}
		//获取mmFlag标记
		public int getMmSave(Activity activity){
			SharedPreferences shareddata= activity.getSharedPreferences("mmFlag",Activity.MODE_PRIVATE);
			int color = shareddata.getInt("mmFlag", 0);
			return color;		
		}
		//保存屏幕宽度
		public void saveScreenWitdh(Activity activity,int width){
			SharedPreferences shareddata= activity.getSharedPreferences("width",Activity.MODE_PRIVATE);
	    	SharedPreferences.Editor batchIdString= shareddata.edit();
			batchIdString.putInt("width", width);
			batchIdString.commit();
		}
		//获取屏幕宽度
		public int getScreenWitdh(Activity activity){
			SharedPreferences shareddata= activity.getSharedPreferences("width",Activity.MODE_PRIVATE);
			int color = shareddata.getInt("width", 0);
			return color;		
		}
}
