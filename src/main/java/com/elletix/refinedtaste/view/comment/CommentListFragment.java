/*
 * Shows one type of comment as a list with pull-to-refresh and load-more. onCreate reads the type
 * from the arguments, and onCreateView builds the list, adapter and listeners and issues the first
 * request. Presenter results come back through notifyAdapter or showMessage. Both use the shared
 * page field to decide whether to replace the list or append to it, and which XRefreshView spinner
 * to stop. maxPage, taken from each response, limits how far load-more can go.
 */
package com.elletix.refinedtaste.view.comment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.elletix.refinedtaste.MyApplication;
import com.elletix.refinedtaste.R;
import com.elletix.refinedtaste.account.AccountManager;
import com.elletix.refinedtaste.adapter.AbsAdapter;
import com.elletix.refinedtaste.adapter.GridItemSize;
import com.elletix.refinedtaste.api.ApiConfig;
import com.elletix.refinedtaste.bean.CommentBean;
import com.elletix.refinedtaste.mvp.MVPBaseFragment;
import com.elletix.refinedtaste.utils.ImageLoader;
import com.elletix.refinedtaste.utils.XRecycleveiw.DialogUtils;
import com.elletix.refinedtaste.utils.XRecycleveiw.XRefreshView;
import com.elletix.refinedtaste.view.MyGridView;
import com.elletix.refinedtaste.view.photobag.ImagePagerActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class CommentListFragment extends MVPBaseFragment<CommentContract.View2, CommentPresenter> implements CommentContract.View2 {

    public static final String COMMENT_TYPE_0 = "0";
    public static final String COMMENT_TYPE_1 = "1";
    public static final String COMMENT_TYPE_2 = "2";

    private XRefreshView refreshView;
    private AbsAdapter<CommentBean> adapter;
    /**
     * The same list instance is handed to the adapter in initAdapter. It must be cleared and
     * filled in place, never replaced, or the adapter would keep showing the old list.
     */
    private List<CommentBean> comments;

    private Dialog loadingDialog3;

    /**
     * 1-based index of the page last requested. onLoadMore increases it before it sends a request,
     * and a refresh, Success or the no-data click sets it back to 1.
     */
    private int page = 1;
    /**
     * Starts at 1, so a load-more before any response gives page 2 > 1 and stops without a
     * request.
     */
    private int maxPage = 1;
    /**
     * Overwritten in onCreate from the arguments. COMMENT_TYPE_2 switches each row to show the
     * fabu_user fields.
     */
    private String commentType = COMMENT_TYPE_0;

    @Override
    public void showDialog() {
        // Creates a new dialog on every call. dissDialog dismisses only the one stored last, so
        // calls must pair in show-then-dismiss order.
        loadingDialog3 = DialogUtils.createDialog(getActivity(), "");
    }

    @Override
    public void dissDialog() {
        loadingDialog3.dismiss();
    }

    @Override
    public void showMessage(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
        // The page number tells which spinner was active. A failed first page ends the
        // pull-refresh with a failed state, and a later page marks loading as complete. page keeps
        // its increased value after a failed load-more.
        if(page == 1) {
            refreshView.stopRefresh(false);
        }else{
            refreshView.setLoadComplete(true);
        }
    }

    @Override
    public void Success() {
        // Reached after a successful updateCommentUser. The list is cleared and page 1 is
        // requested again, so the reloaded first page replaces everything shown.
        page = 1;
        comments.clear();
        presenter.loadComments(helper, page, commentType);
    }

    @Override
    public void showMaxpage(int maxpage) {
        this.maxPage = maxpage;
    }

    @Override
    public void notifyAdapter(List<CommentBean> list) {
        // On page 1 the old rows are dropped and load-more is turned back on, so a refresh resets
        // a list that earlier reached its end.
        if(page == 1){
            comments.clear();
            refreshView.stopRefresh();
            refreshView.setLoadComplete(false);
        }if(list.size() == 0){
            refreshView.setLoadComplete(true);
        }else{
            refreshView.stopLoadMore();
        }

        comments.addAll(list);

        // With no comments at all, the whole refresh view is hidden and the adapter is not
        // notified.
        if(comments.size() == 0){
            refreshView.setVisibility(View.GONE);
        }else{
            refreshView.setVisibility(View.VISIBLE);
            adapter.notifyDataSetChanged();
        }
    }

    public CommentListFragment() {
        // Required empty public constructor
    }

    /**
     * The type goes into the arguments under "comment_type" so that the fragment, if recreated,
     * still knows its type when onCreate reads it back.
     */
    public static CommentListFragment newInstance5(String commentType) {
        CommentListFragment fragment = new CommentListFragment();
        Bundle args = new Bundle();
        args.putString("comment_type", commentType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Throws if the fragment was created without arguments, that is, not through newInstance5.
        commentType = Objects.requireNonNull(getArguments()).getString("comment_type");
    }

    @SuppressLint("InflateParams")
    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, final @Nullable ViewGroup container, final @Nullable Bundle savedInstanceState) {
        View viewParent = super.onCreateView(inflater, container, savedInstanceState);
        // If the base class already returns a view, the inherited rootView is reused and initView
        // is skipped. The list, adapter and first load are then not created again.
        if (viewParent != null)
            return rootView;
        // Inflates with a null parent, which is why the InflateParams lint warning is suppressed.
        rootView = inflater.inflate(R.layout.listview_layout,null);
        initView(rootView);
        return rootView;
    }

    private void initAdapter(){
        // Needs comments to exist already, so it is called from initView after the list is
        // created. showData binds one CommentBean into a recycled row and sets every view it
        // touches, listeners included, so no data carries over from an earlier row.
        adapter = new AbsAdapter<CommentBean>(getActivity(), comments, R.layout.item_comment_new) {
            @Override
            public void showData(ViewHolder holder, final CommentBean comment, int position) {
                ImageView icon = (ImageView) holder.getView(R.id.icon);
                ImageView vipIcon = (ImageView) holder.getView(R.id.vip_icon);
                TextView nickname = (TextView) holder.getView(R.id.nickname);
                final TextView appeal = (TextView) holder.getView(R.id.appeal);
                MyGridView gridView = (MyGridView) holder.getView(R.id.gridview);
                TextView time = (TextView) holder.getView(R.id.time);
                TextView commentContent = (TextView) holder.getView(R.id.comment_content);
                ImageView xx_1 = (ImageView) holder.getView(R.id.xx_1);
                ImageView xx_2 = (ImageView) holder.getView(R.id.xx_2);
                ImageView xx_3 = (ImageView) holder.getView(R.id.xx_3);
                ImageView xx_4 = (ImageView) holder.getView(R.id.xx_4);
                ImageView xx_5 = (ImageView) holder.getView(R.id.xx_5);
                time.setText(comment.getCreatime());

                String icon_url;
                String sex;
                String vip;
                String nick;
                // Type 2 rows show the comment's fabu_user avatar, sex, member type and nickname.
                // The other types use the photo, sex, memberType and nickName fields.
                if(commentType.equals(COMMENT_TYPE_2)){
                    icon_url = comment.getFabu_user_icon();
                    sex = comment.getFabu_user_sex();
                    vip = comment.getFabu_user_memberType();
                    nick = comment.getFabu_user_nickname();
                }else{
                    icon_url = comment.getPhoto();
                    sex = comment.getSex();
                    vip = comment.getMemberType();
                    nick = comment.getNickName();
                }

                // The VIP badge is hidden for member types "0" and "3" and shown for any other
                // value.
                if(vip.equals("0") || vip.equals("3")){
                    vipIcon.setVisibility(View.GONE);
                }else{
                    vipIcon.setVisibility(View.VISIBLE);
                }

                // The appeal control is hidden when the comment's fabu_user_id equals the
                // logged-in user's id, so a user cannot report their own comment.
                if(comment.getFabu_user_id().equals(AccountManager.getInstance().user.getId())){
                    appeal.setVisibility(View.GONE);
                }else{
                    appeal.setVisibility(View.VISIBLE);
                }

                int headerRsource;
                // Sex "1" picks the coffee name colour and the men's default avatar. Any other
                // value picks pink and the women's avatar. The default avatar is passed to
                // ImageLoader as the placeholder for icon_url.
                if(sex.equals("1")){
                    nickname.setTextColor(getResources().getColor(R.color.color_accent_coffee));
                    headerRsource = R.drawable.avatar_default_men;
                }else{
                    nickname.setTextColor(getResources().getColor(R.color.color_accent_pink));
                    headerRsource = R.drawable.avatar_default_women;
                }
                nickname.setText(nick);

                ImageLoader.loadAvatarPlaceholder(getActivity(),icon_url,icon, headerRsource);

                String score = comment.getScore();
                setScoreStars(score, xx_1, xx_2, xx_3, xx_4, xx_5);

                commentContent.setText(comment.getContent());
                setPhotoGrid(comment, gridView);

                // Tapping photo i opens ImagePagerActivity at index i with this comment's photo
                // URLs and image ids.
                gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        Intent intent = new Intent(getActivity(), ImagePagerActivity.class);
                        intent.putExtra("image_index", i);
                        intent.putStringArrayListExtra("image_urls", comment.getPhotos());
                        intent.putStringArrayListExtra("image_id", comment.getImgIds());
                        intent.putExtra("tag", "1");
                        intent.putExtra("image_title", "");
                        startActivity(intent);
                    }
                });

                appeal.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The report result comes back through showMessage.
                        presenter.reportComment(helper, comment.getId());
                    }
                });

                icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
            }

            private void resetStars(ImageView xx_1, ImageView xx_2, ImageView xx_3, ImageView xx_4, ImageView xx_5){
                xx_1.setImageResource(R.drawable.wujiaoxing);
                xx_2.setImageResource(R.drawable.wujiaoxing);
                xx_3.setImageResource(R.drawable.wujiaoxing);
                xx_4.setImageResource(R.drawable.wujiaoxing);
                xx_5.setImageResource(R.drawable.wujiaoxing);
            }

            // Each case resets all five stars first and then fills stars 1 to n. For example, "3"
            // fills xx_1 to xx_3. A score outside "1" to "5" matches no case, and the five images
            // are left as they were.
            private void setScoreStars(String score, ImageView xx_1, ImageView xx_2, ImageView xx_3, ImageView xx_4, ImageView xx_5){
                switch (score){
                    case "1":
                        resetStars(xx_1, xx_2, xx_3, xx_4, xx_5);
                        xx_1.setImageResource(R.drawable.wujiaoxing_xuanzhong);
                        break;
                    case "2":
                        resetStars(xx_1, xx_2, xx_3, xx_4, xx_5);
                        xx_1.setImageResource(R.drawable.wujiaoxing_xuanzhong);
                        xx_2.setImageResource(R.drawable.wujiaoxing_xuanzhong);
                        break;
                    case "3":
                        resetStars(xx_1, xx_2, xx_3, xx_4, xx_5);
                        xx_1.setImageResource(R.drawable.wujiaoxing_xuanzhong);
                        xx_2.setImageResource(R.drawable.wujiaoxing_xuanzhong);
                        xx_3.setImageResource(R.drawable.wujiaoxing_xuanzhong);
                        break;
                    case "4":
                        resetStars(xx_1, xx_2, xx_3, xx_4, xx_5);
                        xx_1.setImageResource(R.drawable.wujiaoxing_xuanzhong);
                        xx_2.setImageResource(R.drawable.wujiaoxing_xuanzhong);
                        xx_3.setImageResource(R.drawable.wujiaoxing_xuanzhong);
                        xx_4.setImageResource(R.drawable.wujiaoxing_xuanzhong);
                        break;
                    case "5":
                        resetStars(xx_1, xx_2, xx_3, xx_4, xx_5);
                        xx_1.setImageResource(R.drawable.wujiaoxing_xuanzhong);
                        xx_2.setImageResource(R.drawable.wujiaoxing_xuanzhong);
                        xx_3.setImageResource(R.drawable.wujiaoxing_xuanzhong);
                        xx_4.setImageResource(R.drawable.wujiaoxing_xuanzhong);
                        xx_5.setImageResource(R.drawable.wujiaoxing_xuanzhong);
                        break;
                }
            }

            private void setPhotoGrid(CommentBean bean, MyGridView gridView){
                // GridItemSize works out one cell width and height from the grid and the photo
                // list. Every cell of this comment uses that size.
                GridItemSize gridItemSize = new GridItemSize(getActivity(), gridView, 6, bean.getPhotos()).invoke();

                final int picWidth = gridItemSize.getPicWidth();
                final int picHeight = gridItemSize.getPicHeight();
                gridView.setAdapter(new AbsAdapter<String>(getActivity(), bean.getPhotos(), R.layout.item_photo) {
                    @Override
                    public void showData(ViewHolder holder, String img, int position) {
                        ImageView imageView = (ImageView) holder.getView(R.id.photo);

                        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                        // Every cell is forced to the computed size, and the image is loaded
                        // resized to the same size. Its URL is IMAGE_URL followed by the path
                        // stored in the photo list.
                        layoutParams.height = picHeight;
                        layoutParams.width = picWidth;
                        imageView.setLayoutParams(layoutParams);

                        ImageLoader.loadImageResized(getActivity(), ApiConfig.IMAGE_URL+img, imageView, picWidth, picHeight);
                    }
                });
            }
        };
    }

    private void initView(View rootView) {
        comments = new ArrayList<>();
        // Clicking the no-data view asks for page 1 again.
        rootView.findViewById(R.id.no_data).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                page = 1;
                presenter.loadComments(helper, page, commentType);
            }
        });
        refreshView = (XRefreshView) rootView.findViewById(R.id.xrefresh);
        MyApplication.setXRefreshview(refreshView);
        ListView listView = (ListView) rootView.findViewById(R.id.list_view);
        initAdapter();
        listView.setAdapter(adapter);

        refreshView.setXRefreshViewListener(new XRefreshView.XRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                // The Handler is bound to the thread running onRefresh. With a delay of 0, the
                // page reset and request run on a later pass of that thread's loop, not inside the
                // callback.
                final Handler handler = new Handler();
                final Runnable r = new Runnable() {
                    public void run() {
                        page = 1;
                        presenter.loadComments(helper, page, commentType);
                    }
                };
                handler.postDelayed(r, 0);
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // Increases page, then checks it. With maxPage 3 and page 3, page becomes 4 > 3,
                // so load-more is marked complete and no request is sent.
                page = page+1;
                if(page>maxPage){
                    refreshView.setLoadComplete(true);
                }else{
                    presenter.loadComments(helper, page, commentType);
                }
            }
        });
        // The first request is sent once the list, adapter and listeners are ready, so its reply
        // has somewhere to go.
        presenter.loadComments(helper, page, commentType);
    }

}
