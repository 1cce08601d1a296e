/*
 * Turns one JSON order record from the server into a SquareBean whose fields hold display-ready
 * strings. parseInstance is the only builder here: it reads every key first, then derives a few
 * combined strings (the info line, the content line, a state label) and fills the bean through its
 * setters. Photo URLs and their ids are gathered into two lists kept in step by index. The other
 * getters and setters store and return values as given, except setIcon, which adds the image base
 * URL in front.
 */
package com.elletix.refinedtaste.bean;

import com.elletix.refinedtaste.api.ApiConfig;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广场界面
 */
public class SquareBean {
	private String createtime;
	private String icon;
	private String nickname;
	private String time;
	private String info;
	private String content;
	private String address;
	private String id;
	private String biaoqian;
	/**
	 * Parallel to photos: imgIds.get(i) is the id read from the same userOrderPhoto element as
	 * photos.get(i).
	 */
	private ArrayList<String> imgIds;
	private ArrayList<String> photos;
	private String dis;
	private String price;
	private String applyUserCount;
	private String sex;
	private String weight;
	private String hight;
	private String code;
	/**
	 * Display label chosen in parseInstance; it stays null when the raw code matches no case,
	 * while the raw code itself goes to stateCode.
	 */
	private String state;
	private String isMyApply;
	private String isSameSex;
	private String yaoqiu_str;
	private String shiming;
	private String member;
	private String phone;
	private String qq;
	private String cashDeposit;
	private String weixin;
	private String createUserIsComment;
	private String applyUserIsComment;
	private String stateCode;

	public SquareBean() {
		super();
	}

	/**
	 * The getString, getJSONObject and getJSONArray calls throw JSONException when a key is
	 * absent, so a record missing any of these keys fails as a whole instead of yielding a partly
	 * filled bean.
	 */
	public static SquareBean parseInstance(JSONObject root)
			throws JSONException {
		SquareBean square = new SquareBean();
		String orderRequire = root.getString("orderRequire");
		String depositMoney = root.getString("cashDeposit");
		String orderTime = root.getString("orderTime");
		String time = root.getString("time");
		String content = root.getString("content");
		String price = root.getString("price");
		String position = root.getString("position");
		String squareId = root.getString("id");
		String isMyApply = root.getString("isMyApply");
		// Height, photo, weight, age, auth status, nickname and member type come from the nested
		// createUserInfo object; every other value is read from the root.
		JSONObject createUserInfo = root.getJSONObject("createUserInfo");

		String height = createUserInfo.getString("height");
		String photo = createUserInfo.getString("photo");
		String weight = createUserInfo.getString("weight");
		String age = createUserInfo.getString("age");
		String isAuthStatus = createUserInfo.getString("isAuthStatus");
		String nickName = createUserInfo.getString("nickName");
		String isAnonymity = root.getString("isAnonymity");//0:公开;1:匿名;

		String memberType = createUserInfo.getString("memberType");
		
		String applyUserCount = root.getString("applyUserCount");
		String dis = root.getString("dis");
		String state  = root.getString("state");
		
		ArrayList<String> photoList = new ArrayList<String>();
		ArrayList<String> ids = new ArrayList<String>();
		// Each element needs both photoUrl and id; an empty array leaves both lists empty rather
		// than null.
		JSONArray jsonArray = root.getJSONArray("userOrderPhoto");
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject jsonObject = jsonArray.getJSONObject(i);
			String url = jsonObject.getString("photoUrl");
			String id = jsonObject.getString("id");
			photoList.add(url);
			ids.add(id);
		}
		square.setCreatetime(orderTime);
		// setIcon puts ApiConfig.IMAGE_URL in front of photo, whereas the URLs in photoList are
		// stored exactly as received.
		square.setIcon(photo);

		// each suffix depends on whether its own value is given
		weight = weight.equals("") ? "" : weight + "Kg";
		// For weight "55" and height "" this gives "55Kg" and "", so an age of "24" later yields
		// info "24岁55Kg" with no unit left dangling.
		height = height.equals("") ? "" : height + "cm";

		String createUserIsComment = root.getString("createUserIsComment");
		String applyUserIsComment = root.getString("applyUserIsComment");

		// An isMyApply of "2" takes precedence over any state code, so the switch runs only for
		// other isMyApply values.
		if (isMyApply.equals("2")) {
			square.setState("遗憾落选");
		} else {
			// Codes with no case, such as "7", fall to default and leave state null.
			switch (state) {
			case "4"://已确认
				square.setState("确认见面人");
				break;
			case "5"://已见面
				// For code "5" the label depends on one side's comment flag: applyUserIsComment
				// when isMyApply is "1", createUserIsComment otherwise. For example, isMyApply "0"
				// with createUserIsComment "1" gives "已评价".
				if (isMyApply.equals("1")) {
					if (applyUserIsComment.equals("1")) {
						square.setState("已评价");
					} else {
						square.setState("已见面待评价");
					}
				} else {
					if (createUserIsComment.equals("1")) {
						square.setState("已评价");
					} else {
						square.setState("已见面待评价");
					}
				}
				break;
			case "6"://已结束
				square.setState("已结束");
				break;
			case "3"://未确认
				square.setState("未确认报名");
				break;
			case "1"://系统自动关闭
				square.setState("系统自动关闭");
				break;
			case "2"://已取消
				square.setState("已取消");
				break;	
			case "10":
				square.setState("未见面待评价");
				break;
			case "11":
				square.setState("违规强制关闭");
				break;
			default:
				break;
			}

		}
		
		String phone = root.getString("phone");
		String weixin = root.getString("weixin");
		String qq = root.getString("qq");
		
		square.setPhone(phone);
		square.setQq(qq);
		square.setWeixin(weixin);
		
		
		square.setApplyUserIsComment(applyUserIsComment);
		square.setCreateUserIsComment(createUserIsComment);
		// The raw server code is kept even when the label was overridden by isMyApply "2" or left
		// null, so logic keyed on the server state can use stateCode while state remains a label.
		square.setStateCode(state);
		// Age always gets the "岁" suffix, so an empty age still yields "岁" at the start of info.
		square.setInfo(age + "岁" + weight + height);
		// content joins time and the raw text with one space; the raw text alone is kept in
		// biaoqian and the time alone in time.
		square.setContent(time + " " + content);

		square.setTime(time);
		square.setBiaoqian(content);

		square.setPhotos(photoList);
		square.setImgIds(ids);

		square.setApplyUserCount(applyUserCount);
		square.setDis(dis);
		square.setPrice(price);
		square.setIsMyApply(isMyApply);
		square.setMember(memberType);
		square.setAddress(position);
		square.setId(squareId);
		square.setShiming(isAuthStatus);
		// Only "1" hides the nickname; any other value shows the nickName from createUserInfo.
		if (isAnonymity.equals("1")) {
			square.setNickname("匿名用户");
		} else {
			square.setNickname(nickName);
		}
		square.setYaoqiu(orderRequire);
		square.setCashDeposit(depositMoney);

		return square;
	}

	public String getAddress() {
		return address;
	}

	public String getApplyUserCount() {
		return applyUserCount;
	}

	public String getApplyUserIsComment() {
		return applyUserIsComment;
	}

	public String getBiaoqian() {
		return biaoqian;
	}

	public String getCashDeposit() {
		return cashDeposit;
	}

	public String getCode() {
		return code;
	}

	public String getContent() {
		return content;
	}

	public String getCreateUserIsComment() {
		return createUserIsComment;
	}

	public String getCreatetime() {
		return createtime;
	}

	public String getDis() {
		return dis;
	}

	public String getHight() {
		return hight;
	}

	public String getIcon() {
		return icon;
	}

	public String getId() {
		return id;
	}

	public ArrayList<String> getImgIds() {
		return imgIds;
	}

	public String getInfo() {
		return info;
	}

	public String getIsMyApply() {
		return isMyApply;
	}

	public String getIsSameSex() {
		return isSameSex;
	}

	public String getMember() {
		return member;
	}

	public String getNickname() {
		return nickname;
	}

	public String getPhone() {
		return phone;
	}

	/**
	 * Returns the stored list itself, so a caller that changes it changes this bean's photos too;
	 * getImgIds behaves the same way.
	 */
	public ArrayList<String> getPhotos() {
		return photos;
	}

	public String getPrice() {
		return price;
	}

	public String getQq() {
		return qq;
	}

	public String getSex() {
		return sex;
	}

	public String getShiming() {
		return shiming;
	}

	public String getState() {
		return state;
	}

	public String getStateCode() {
		return stateCode;
	}

	public String getTime() {
		return time;
	}

	public String getWeight() {
		return weight;
	}

	public String getWeixin() {
		return weixin;
	}

	/**
	 * Backed by the field yaoqiu_str, which parseInstance fills from orderRequire.
	 */
	public String getYaoqiu() {
		return yaoqiu_str;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setApplyUserCount(String applyUserCount) {
		this.applyUserCount = applyUserCount;
	}

	public void setApplyUserIsComment(String applyUserIsComment) {
		this.applyUserIsComment = applyUserIsComment;
	}

	public void setBiaoqian(String biaoqian) {
		this.biaoqian = biaoqian;
	}

	public void setCashDeposit(String cashDeposit) {
		this.cashDeposit = cashDeposit;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setCreateUserIsComment(String createUserIsComment) {
		this.createUserIsComment = createUserIsComment;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public void setDis(String dis) {
		this.dis = dis;
	}

	public void setHight(String hight) {
		this.hight = hight;
	}

	/**
	 * The prefix is added on every call, so passing a value that already begins with
	 * ApiConfig.IMAGE_URL stores it twice; getIcon returns the prefixed form.
	 */
	public void setIcon(String icon) {
		this.icon = ApiConfig.IMAGE_URL + icon;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setImgIds(ArrayList<String> imgIds) {
		this.imgIds = imgIds;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public void setIsMyApply(String isMyApply) {
		this.isMyApply = isMyApply;
	}

	public void setIsSameSex(String isSameSex) {
		this.isSameSex = isSameSex;
	}

	public void setMember(String member) {
		this.member = member;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setPhotos(ArrayList<String> photos) {
		this.photos = photos;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setQq(String qq) {
		this.qq = qq;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public void setShiming(String shiming) {
		this.shiming = shiming;
	}

	public void setState(String state) {
		this.state = state;
	}

	public void setStateCode(String stateCode) {
		this.stateCode = stateCode;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setWeight(String weight) {
		this.weight = weight;
	}

	public void setWeixin(String weixin) {
		this.weixin = weixin;
	}

	public void setYaoqiu(String yaoqiu_str) {
		this.yaoqiu_str = yaoqiu_str;
	}
}
