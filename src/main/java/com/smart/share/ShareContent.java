/*
 * Holds one piece of share content: type, title, text, target link, image link, thumbnail and a
 * spec_Url. It is filled from a ShareParam built with chained setters. The two replaceAll methods
 * fill placeholder tokens in template strings from share fields, the stored uid, or a SportInfo
 * record. ShareBean carries one row read by ShareContentDbHelper, and the static save and
 * getLstUpdateTime methods delegate to that helper.
 */
package com.smart.share;

import android.graphics.Bitmap;

import com.smart.newsportdata.SportInfo;
import com.smart.util.DateUtil;
import com.smart.util.PrefUtil;
import com.utils.lib.ss.common.MathUtil;

import org.json.JSONArray;

/**
 * 
 * 分享内容类.
 *
 */
public class ShareContent {
	//分享类型
	private int shareType = 0;
	
	//分享标题
	private String title = null;
	
	//分享内容
	private String content = null; 
	
	//图片链接
	private String imageUrl = null;
	
	//缩略图
	private Bitmap thumbBitmap = null;
	
	//分享网址连接
	private String targetUrl = null;
	
	//指定Url
	private String spec_Url = null;
	
	/**
	 * 
	 *分享相关参数.
	 */
	public static class ShareParam{
		/**
		 * Each setter returns this, so a caller can write new
		 * ShareParam().setShareType(1).setShareTitle("t").
		 */
		public int shareType = 0;
		public String shareId = null;   //分享的对象ID
		public String shareTitle = null;
		public String shareContent = null;
		public String shareUrl = null;
		public Bitmap shareThumb = null;
		public Bitmap serverThumb = null;
		public String imageUrl = null;
		/**
		 * sportRecord has no chained setter; assign the public field directly.
		 */
		public SportInfo sportRecord = null;
		public String spec_Url = null;
		
		public int getShareType() {
			return shareType;
		}
		public ShareParam setShareType(int shareType) {
			this.shareType = shareType;
			return this;
		}
		public String getShareId() {
			return shareId;
		}
		public ShareParam setShareId(String shareId) {
			this.shareId = shareId;
			return this;
		}
		public String getShareTitle() {
			return shareTitle;
		}
		public ShareParam setShareTitle(String shareTitle) {
			this.shareTitle = shareTitle;
			return this;
		}
		public String getShareContent() {
			return shareContent;
		}
		public ShareParam setShareContent(String shareContent) {
			this.shareContent = shareContent;
			return this;
		}
		public String getShareUrl() {
			return shareUrl;
		}
		public ShareParam setShareUrl(String shareUrl) {
			this.shareUrl = shareUrl;
			return this;
		}
		public Bitmap getShareThumb() {
			return shareThumb;
		}
		public ShareParam setShareThumb(Bitmap shareThumb) {
			this.shareThumb = shareThumb;
			return this;
		}
		public String getImageUrl() {
			return imageUrl;
		}
		public ShareParam setImageUrl(String imageUrl) {
			this.imageUrl = imageUrl;
			return this;
		}
		public Bitmap getServerThumb() {
			return serverThumb;
		}
		public ShareParam setServerThumb(Bitmap serverThumb) {
			this.serverThumb = serverThumb;
			return this;
		}
		public String getSpec_Url() {
			return spec_Url;
		}
		public ShareParam setSpec_Url(String spec_Url) {
			this.spec_Url = spec_Url;
			return this;
		}
	}
	
	/**
	 * 
	 *分享相关网络参数.
	 */
	public static class ShareBean{
		public String typeId = null;
		public String title = null;
		public String url = null;
		public String content = null;
		public long ctime = 0;
		public long uptime = 0;
		ShareParam shareParam = new ShareParam();
		
        /**
         * ShareContentDbHelper passes the stored cid column as typeId.
         */
        public ShareBean(String typeId,String title,String url,String content,long ctime,long uptime){
        	this.typeId = typeId;
        	this.title = title;
        	this.url = url;
        	this.content = content;
        	this.ctime = ctime;
        	this.uptime = uptime;
        }
		public String getTypeId() {
			return typeId;
		}
		public void setTypeId(String typeId) {
			this.typeId = typeId;
		}
		public String getTitle() {
			return title;
		}
		public void setTitle(String title) {
			this.title = title;
		}
		public String getUrl() {
			return url;
		}
		public void setUrl(String url) {
			this.url = url;
		}
		public String getContent() {
			return content;
		}
		public void setContent(String content) {
			this.content = content;
		}
		public long getCtime() {
			return ctime;
		}
		public void setCtime(long ctime) {
			this.ctime = ctime;
		}
		public long getUptime() {
			return uptime;
		}
		public void setUptime(long uptime) {
			this.uptime = uptime;
		}
	}
	
	/**
	 * Replaces every stored share row with the array's items, because the helper clears the table
	 * first.
	 */
	public static void save(JSONArray data) throws Exception{
		ShareContentDbHelper.save(data);
	}
	/**
	 * Newest stored uptime, or 0 when the table is empty or the query fails.
	 */
	public static long getLstUpdateTime(){
		return ShareContentDbHelper.getLstUpdateTime();
	}
	
	/**
	 * 初始化分享内容
	 * @param shareType  :  分享的类型(详情看常量类里面的定义).
	 * @param shareId    :  分享的ID(对象的唯一标识ID).
	 * @param shareTitle :  分享的标题
	 * @param shareContent: 分享的内容
	 * @param shareUrl:     跳转的URL
	 */
	private void initShareContent(int type,String shareId, String shareTitle,String shareContent,String shareUrl,Bitmap shareThumb,String imageUrl,SportInfo sportRecord,String spec_Url){
		this.title = shareTitle;
		this.content = shareContent;
		this.targetUrl = shareUrl;
		this.thumbBitmap = shareThumb;
		this.imageUrl = imageUrl;
		this.shareType = type;
		this.spec_Url = spec_Url;
	}
	
	/**
	 * Copies type, title, content, URL, thumbnail, image URL and spec_Url into this object. An
	 * existing value is overwritten even when the param's value is null.
	 */
	public void initShareContent(ShareParam sharePara){
		initShareContent(sharePara.shareType,sharePara.shareId,sharePara.shareTitle,sharePara.shareContent,sharePara.shareUrl,sharePara.shareThumb,sharePara.imageUrl,sharePara.sportRecord,sharePara.spec_Url);
	}

	/**
	 * A null argument leaves its token in place, while <uid> is always replaced. For example, with
	 * shareId "42" and uid "7", "id=<target_id>&u=<uid>" becomes "id=42&u=7". String.replaceAll
	 * reads the token as a regex and the value as a replacement pattern, so a '$' or '\' in a
	 * value is interpreted rather than copied, and can throw IllegalArgumentException.
	 */
	public String replaceAll(String data,String shareId, String shareTitle,String shareContent,String shareUrl){
		if(null != shareId){
			data = data.replaceAll("<target_id>", shareId);
		}
			
		if(null != shareTitle){
			data = data.replaceAll("<title>", shareTitle);
		}
		
		if(null != shareUrl){
			data = data.replaceAll("<url>", shareUrl);
		}
		data = data.replaceAll("<uid>", PrefUtil.getUid());
		return data;
	}
	
	/**
	 * All five tokens are always replaced, so scd and data must be non-null. Distance goes through
	 * MathUtil.meter2Km and the duration and pace seconds through DateUtil. kcal and day are
	 * inserted via string concatenation.
	 */
	public String replaceAll(String data,SportInfo scd){
			data = data.replaceAll("<km>", MathUtil.meter2Km(scd.getDistance())+"");//km
			data = data.replaceAll("<time>", DateUtil.secondConvert2Hour(scd.getDuration()));//时长,秒---->时分秒
			data = data.replaceAll("<min>", DateUtil.seconds2MinTxt(scd.getAvg_pace())+"");//配速，秒----->分秒
			data = data.replaceAll("<kcal>", scd.getKcal()+"");//大卡
			data = data.replaceAll("<day>", scd.getDay_sport()+"");//天数
		return data;
	}
	
	/**
	 * @return 分享的标题
	 */
	public String getTitle() {
		return title;
	}
	/**
	 * @param title ：分享的标题
	 */
	public void setTitle(String title) {
		this.title = title;
	}
	/**
	 * @return  分享的内容
	 */
	public String getContent() {
		return content;
	}
	/**
	 * @param content  :分享的内容
	 */
	public void setContent(String content) {
		this.content = content;
	}
	
	/**
	 * @return 图片链接.
	 */
	public String getImageUrl() {
		return imageUrl;
	}
	/**
	 * @param imageUrl 图片链接.
	 */
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
	
	/**
	 * @return 缩略图.
	 */
	public Bitmap getThumbBitmap() {
		return thumbBitmap;
	}
	/**
	 * @param thumbBitmap 缩略图.
	 */
	public void setThumbBitmap(Bitmap thumbBitmap) {
		this.thumbBitmap = thumbBitmap;
	}
	
	/**
	 * @return 分享链接
	 */
	public String getTargetUrl() {
		return targetUrl;
	}
	/**
	 * @param targetUrl 分享链接
	 */
	public void setTargetUrl(String targetUrl) {
		this.targetUrl = targetUrl;
	}
	/**
	 * @return 分享的类型(详情看常量类里面的定义).
	 */
	public int getShareType() {
		return shareType;
	}
	/**
	 * @param shareType 分享的类型(详情看常量类里面的定义).
	 */
	public void setShareType(int shareType) {
		this.shareType = shareType;
	}
	public String getSpec_Url() {
		return spec_Url;
	}
	public void setSpec_Url(String spec_Url) {
		this.spec_Url = spec_Url;
	}
	
}
