/*
 * Fetches five kinds of paged lists (system notices, order states, income, comment notices and
 * nearby orders) from the server through HttpHelper, turns them into beans and hands them to the
 * attached view. Each load method builds a request and passes an anonymous HttpCallback. In that
 * callback onStart shows a dialog, onError shows the error text, and onSuccess unwraps a JSON
 * envelope. In that envelope errorCode "0" means result.totalPages goes to showMaxpage and the
 * result.result array is mapped to beans; any other code shows errorMsg. The view field comes from
 * BasePresenter and may be null when a reply arrives, so the callbacks mostly test it before use.
 */
package com.elletix.refinedtaste.view.allmessage;

import com.elletix.refinedtaste.account.AccountManager;
import com.elletix.refinedtaste.api.ApiConfig;
import com.elletix.refinedtaste.bean.SquareBean;
import com.elletix.refinedtaste.bean.StateBean;
import com.elletix.refinedtaste.bean.SysBean;
import com.elletix.refinedtaste.mvp.BasePresenter;
import com.elletix.refinedtaste.utils.HttpHelper;
import com.elletix.refinedtaste.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Presenter for AllMessageContract.View2; it holds no state of its own beyond the inherited view,
 * so one instance can serve any of the five list types and any page.
 */
public class AllMessagePresenter extends BasePresenter<AllMessageContract.View2> implements AllMessageContract.Presenter {
    @Override
    public void loadSystemNotices(HttpHelper httpHelper,int page) {
        httpHelper.get(ApiConfig.BASE_URL+"sysMessage/findSysMessage?&pageIndex="+page,new HttpHelper.HttpCallback() {
            @Override
            public void onError(String str) {
                // The error path dismisses the dialog here because onSuccess will not run for a
                // failed request.
                if (view!=null){
                    view.showMessage(str);
                    view.dissDialog();
                }
            }

            @Override
            public void onStart() {
                if (view!=null){
                    view.showDialog();
                }
            }

            @Override
            public void onSuccess(String result) throws JSONException {
                               // All parsing sits inside the view check, so a reply that arrives
                               // after the view is detached is dropped without being parsed.
                               if (view!=null){
                    JSONObject jsonObject=new JSONObject(result);
                    // errorCode is compared as a string, so only the exact text "0" counts as
                    // success; getString throws JSONException if the key is absent, and onSuccess
                    // declares that exception rather than catching it.
                    if (jsonObject.getString("errorCode").equals("0")){
                        // The page count is pushed before the list so the view knows the last
                        // valid page index when it receives the rows.
                        view.showMaxpage(jsonObject.getJSONObject("result").getInt("totalPages"));
                        // The payload is doubly nested: the top-level "result" object holds paging
                        // data and its own "result" array holds the rows.
                        JSONArray jsonArray=jsonObject.getJSONObject("result").getJSONArray("result");
                        List<SysBean> sysBeanList=new ArrayList<>();
                        for (int i=0;i<jsonArray.length();i++){
                            JSONObject jsonObject1=jsonArray.getJSONObject(i);
                            // Server field names differ from bean names here: "text" becomes
                            // content and "updateTime" becomes time.
                            String content=jsonObject1.getString("text");
                            String time=jsonObject1.getString("updateTime");
                            String title=jsonObject1.getString("title");
                            SysBean sysBean=new SysBean();
                            sysBean.setContent(content);
                            sysBean.setTime(time);
                            sysBean.setTitle(title);
                            sysBeanList.add(sysBean);
                        }
                        // An empty array still reaches the view as an empty list, so the view can
                        // show an empty page rather than keeping stale rows.
                        view.showSystemNotices(sysBeanList);
                    }else {
                        view.showMessage(jsonObject.getString("errorMsg"));
                    }
                    // Placed after both branches so the dialog is dismissed on success and on a
                    // server-reported error alike.
                    view.dissDialog();
                }
            }
        });
    }

    @Override
    public void loadOrderState(HttpHelper httpHelper,int page) {
        // Reads the current user's id from the AccountManager singleton, so a logged-in user with
        // a non-null user object is required before this is called.
        httpHelper.get(ApiConfig.BASE_URL+"app/userOrder/findAllUserOrderState?userId="+AccountManager.getInstance().user.getId()+"&pageIndex="+page,new HttpHelper.HttpCallback() {
            @Override
            public void onError(String str) {
                if (view!=null){
                    view.showMessage(str);
                    view.dissDialog();
                }
            }

            @Override
            public void onStart() {
                if (view!=null){
                    view.showDialog();
                }

            }

            @Override
            public void onSuccess(String result) throws JSONException {
                // Unlike the other loaders, the reply is parsed before the view is checked; the
                // view is then tested separately at each use, so a detached view only skips the
                // display calls.
                JSONObject jsonObject=new JSONObject(result);
                if (jsonObject.getString("errorCode").equals("0")){
                    if (view!=null){
                        view.showMaxpage(jsonObject.getJSONObject("result").getInt("totalPages"));
                    }

                    JSONArray jsonArray=jsonObject.getJSONObject("result").getJSONArray("result");
                    List<StateBean> list=new ArrayList<>();
                    for (int i=0;i<jsonArray.length();i++){
                        JSONObject jsonObject1=jsonArray.getJSONObject(i);
                        String content=jsonObject1.getString("content");
                        String time=jsonObject1.getString("createTime");
                        //createUserInfo
                        JSONObject user= jsonObject1.getJSONObject("createUserInfo");
                        String name=user.getString("nickName");
                        String icon=user.getString("photo");
                        // The distance is kept as the server's string, with no numeric parsing or
                        // unit added.
                        String distance=jsonObject1.getString("dis");
                        String orderId=jsonObject1.getString("orderId");

                        String sex=user.getString("sex");
                        String member=user.getString("memberType");

                        StateBean stateBean=new StateBean();
                        stateBean.setMemberType(member);
                        stateBean.setDis(distance);
                        stateBean.setSex(sex);
                        stateBean.setIcon(icon);
                        // The bean id holds the order id here, so a click handler on this list
                        // gets an order, not a user.
                        stateBean.setId(orderId);
                        stateBean.setName(name);
                        stateBean.setContent(content);
                        stateBean.setTime(time);
                        list.add(stateBean);
                    }
                    if (view!=null){
                        view.showStateList(list);
                    }
                }else {
                    if (view!=null){
                        view.showMessage(jsonObject.getString("errorMsg"));
                    }
                }
                // Dismissal is guarded on its own because the branches above may have run with no
                // view attached.
                if (view!=null){
                    view.dissDialog();
                }
            }
        });
    }

    @Override
    public void loadProfitNotices(HttpHelper httpHelper,int page) {
        // Same URL shape as the order-state request, with the income endpoint; the user id and
        // page index are the only query parameters.
        httpHelper.get(ApiConfig.BASE_URL+"app/userOrder/findAllUserIncome?userId="+AccountManager.getInstance().user.getId()+"&pageIndex="+page,new HttpHelper.HttpCallback() {
            @Override
            public void onError(String str) {
                if (view!=null){
                    view.showMessage(str);
                    view.dissDialog();
                }
            }

            @Override
            public void onStart() {
                if (view!=null){
                    view.showDialog();
                }

            }

            @Override
            public void onSuccess(String result) throws JSONException {
                if (view!=null){
                    JSONObject jsonObject=new JSONObject(result);
                    if (jsonObject.getString("errorCode").equals("0")){
                        view.showMaxpage(jsonObject.getJSONObject("result").getInt("totalPages"));
                        JSONArray jsonArray=jsonObject.getJSONObject("result").getJSONArray("result");
                        List<StateBean> stateBeanList=new ArrayList<>();
                        for (int i=0;i<jsonArray.length();i++){
                            JSONObject jsonObject1=jsonArray.getJSONObject(i);
                            String content=jsonObject1.getString("content");
                            String time=jsonObject1.getString("createTime");
                            JSONObject jsonObject2=jsonObject1.getJSONObject("createUserInfo");
                            String no=jsonObject2.getString("nickName");
                            String icon=jsonObject2.getString("photo");
                            // The income amount is read from "price" on the row rather than from
                            // the creator object.
                            String money=jsonObject1.getString("price");
                            StateBean stateBean=new StateBean();
                            // The price is stored in the bean's dis slot, so the shared list view
                            // shows the amount where order rows show distance.
                            stateBean.setDis(money);
                            stateBean.setIcon(icon);
                            stateBean.setName(no);
                            stateBean.setContent(content);
                            stateBean.setTime(time);
                            stateBeanList.add(stateBean);
                        }
                        // Income rows go through showStateList, the same display call the
                        // order-state loader uses, which is why both build StateBean objects.
                        view.showStateList(stateBeanList);
                    }else {
                              view.showMessage(jsonObject.getString("errorMsg"));
                    }
                    view.dissDialog();
                }
            }
        });
    }

    @Override
    public void loadCommentNotices(HttpHelper httpHelper, int page) {
        // Comment notices are paged per user like the two order queries above.
        httpHelper.get(ApiConfig.BASE_URL+"app/userOrder/getUserOrderCommentNotice?userId="+ AccountManager.getInstance().user.getId()+"&pageIndex="+page,new HttpHelper.HttpCallback() {
            @Override
            public void onError(String str) {
                if (view!=null){
                    view.showMessage(str);
                    view.dissDialog();
                }
            }

            @Override
            public void onStart() {
                if (view!=null){
                    view.showDialog();
                }

            }

            @Override
            public void onSuccess(String result) throws JSONException {
                if (view!=null){
                    JSONObject jsonObject=new JSONObject(result);
                    if (jsonObject.getString("errorCode").equals("0")){
                        view.showMaxpage(jsonObject.getJSONObject("result").getInt("totalPages"));
                        JSONArray jsonArray=jsonObject.getJSONObject("result").getJSONArray("result");

                        List<StateBean> list=new ArrayList<>();

                        for (int i=0;i<jsonArray.length();i++){
                            JSONObject jsonObject1=jsonArray.getJSONObject(i);

                            String content=jsonObject1.getString("content");

                            String time=jsonObject1.getString("createTime");

                            JSONObject jsonObject2=jsonObject1.getJSONObject("createUserInfo");

                            String name=jsonObject2.getString("nickName");

                            String icon=jsonObject2.getString("photo");

                            // The row id is read as a string; getString throws if "id" is missing,
                            // so a row without it fails the whole page.
                            String commentId=jsonObject1.getString("id");

                            // Only icon, name, content and time are set, so other StateBean fields
                            // stay at their defaults for comment rows.
                            StateBean stateBean=new StateBean();
                            stateBean.setIcon(icon);
                            stateBean.setName(name);
                            stateBean.setContent(content);
                            stateBean.setTime(time);
                            list.add(stateBean);
                        }
                        // Comments are delivered through showComments rather than showStateList,
                        // letting the view render them differently.
                        view.showComments(list);
                    }else {
                        view.showMessage(jsonObject.getString("errorMsg"));
                    }
                    view.dissDialog();
                }
            }
        });
    }

    @Override
    public void loadNearbyOrders(HttpHelper httpHelper, Map map) {
        // Sends the caller's map as form fields in a POST instead of query parameters; paging and
        // any filters must already be inside that map.
        httpHelper.postForm(ApiConfig.BASE_URL+"app/userOrder/findAllUserOrder",map,new HttpHelper.HttpCallback() {
            @Override
            public void onError(String str) {
                if (view!=null){
                    view.showMessage(str);
                    view.dissDialog();
                }

            }

            @Override
            public void onStart() {
                view.showDialog();
            }

            @Override
            public void onSuccess(String result) throws JSONException {
                // Logs the full raw response before any parsing, which helps trace replies the
                // parser rejects.
                LogUtils.log("TAG", "onSuccess: "+result);
                if (view!=null){
                    JSONObject jsonObject=new JSONObject(result);
                    if (jsonObject.getString("errorCode").equals("0")){
                        view.showMaxpage(jsonObject.getJSONObject("result").getInt("totalPages"));
                          // One SquareBean is built per order row, combining order fields with the
                          // creator's profile fields.
                          List<SquareBean> squareBeenList=new ArrayList<>();
                          JSONArray jsonArray=jsonObject.getJSONObject("result").getJSONArray("result");
                          for (int i=0;i<jsonArray.length();i++){
                              SquareBean squareBean=new SquareBean();
                              JSONObject jsonObject1=jsonArray.getJSONObject(i);
                              // "orderRequire" is kept in iron and stored later through setYaoqiu.
                              String iron=jsonObject1.getString("orderRequire");
                              String orderTime=jsonObject1.getString("orderTime");
                              String time=jsonObject1.getString("time");
                              String content=jsonObject1.getString("content");
                              String price=jsonObject1.getString("price");
                              String address=jsonObject1.getString("position");
                              String userId=jsonObject1.getString("createUserId");
                              // isMyApply is passed through as a raw string, with no conversion to
                              // a boolean.
                              String isApply=jsonObject1.getString("isMyApply");
                              JSONObject jsonObject2=jsonObject1.getJSONObject("createUserInfo");
                              String hight=jsonObject2.getString("height");
                              String icon=jsonObject2.getString("photo");
                              String weight=jsonObject2.getString("weight");
                              String age=jsonObject2.getString("age");
                              String shiming=jsonObject2.getString("isAuthStatus");
                              String nickname=jsonObject2.getString("nickName");
                              String isNoname=jsonObject1.getString("isAnonymity");
                              String member=jsonObject2.getString("memberType");
                              String numberQwen=jsonObject1.getString("applyUserCount");
                              String distance=jsonObject1.getString("dis");
                              String stateCode=jsonObject1.getString("state");

                              // Photo paths are made absolute: a photoUrl of "a.jpg" becomes
                              // ApiConfig.IMAGE_URL followed by "a.jpg"; an empty "userOrderPhoto"
                              // array gives an empty list, but a missing key throws.
                              ArrayList<String> photos=new ArrayList<>();
                              JSONArray jsonArray1=jsonObject1.getJSONArray("userOrderPhoto");
                              for (int j=0;j<jsonArray1.length();j++){
                                  JSONObject jsonObject3=jsonArray1.getJSONObject(j);
                                  String url=ApiConfig.IMAGE_URL+jsonObject3.getString("photoUrl");
                                  photos.add(url);
                              }

                              squareBean.setCreatetime(orderTime);
                              squareBean.setIcon(icon);
                              // Each suffix depends on its own value. With age "25" and both
                              // weight and height "", the info text is just "25岁".
                              String weightText=weight.equals("")?"":weight+"Kg";
                              String heightText=hight.equals("")?"":hight+"cm";
                              // The raw weight and height are stored as well as the formatted info
                              // string, so the view can read either form.
                              squareBean.setWeight(weight);
                              squareBean.setHight(hight);
                              // Age is always followed by the suffix, even when it is empty, so an
                              // age of "" still yields "岁" plus any weight and height text.
                              squareBean.setInfo(age+"岁"+weightText+heightText);
                              // Display content is the time, a space and the content, for example
                              // "18:00 dinner"; the plain content is also kept separately through
                              // setBiaoqian.
                              squareBean.setContent(time+" "+content);
                              squareBean.setTime(time);
                              squareBean.setBiaoqian(content);
                              squareBean.setPhotos(photos);
                              squareBean.setApplyUserCount(numberQwen);
                              squareBean.setPrice(price);
                              squareBean.setIsMyApply(isApply);
                              squareBean.setMember(member);
                              squareBean.setAddress(address);
                              // The bean id here is the order creator's user id, not an order id,
                              // which differs from the order-state list.
                              squareBean.setId(userId);
                              squareBean.setStateCode(stateCode);
                              squareBean.setShiming(shiming);
                              squareBean.setDis(distance);
                              // Only the exact string "1" hides the creator: the nickname is
                              // replaced by a fixed anonymous label, while "0", "" or any other
                              // value shows the real nickname.
                              if (isNoname.equals("1")){
                                  squareBean.setNickname("匿名用户");
                              }else {
                                  squareBean.setNickname(nickname);
                              }
                              squareBean.setYaoqiu(iron);
                              squareBeenList.add(squareBean);
                          }
                          // The list is handed over only after every row has parsed, so one
                          // malformed row blocks the whole page from display.
                          view.showNearbyOrders(squareBeenList);
                    }else {
                        view.showMessage(jsonObject.getString("errorMsg"));
                    }
                    // Runs after both branches so the dialog closes whether the server reported
                    // success or an error message.
                    view.dissDialog();
                }
            }
        });
    }
}
