/*
 * Shows a paged news list with a banner header on one bottom tab. initViews binds the list to
 * newsList through NewsAdapter, sends the first page request and the banner request, and adds a
 * scroll listener that calls loadNews near the end of the list. Each response returns the offset
 * for the next request, and -1 ends paging with a footer. When the banner request succeeds,
 * initBanner adds the banner as an adapter header, so loadNews shifts its insert positions by the
 * header count. Tapping a list item or a banner page opens DiscoverDetailDelegate with that item's
 * content.
 */
package com.talsaria.wangfeng.wifimanage.delegates.discover;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.talsaria.wangfeng.latte.delegates.bottom.BottomItemDelegate;
import com.talsaria.wangfeng.latte.ui.recycler.BaseDecoration;
import com.talsaria.wangfeng.wifimanage.MainApp;
import com.talsaria.wangfeng.wifimanage.R;
import com.talsaria.wangfeng.wifimanage.bean.New;
import com.talsaria.wangfeng.wifimanage.bean.Response;
import com.talsaria.wangfeng.wifimanage.net.BaseObserver;
import com.talsaria.wangfeng.wifimanage.net.ApiFactory;
import com.talsaria.wangfeng.wifimanage.net.SchedulerTransformers;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import java.util.ArrayList;
import java.util.List;

public class DiscoverDelegate extends BottomItemDelegate {

    @BindView(R.id.rv_news)
    RecyclerView mRvNews;
    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;
    /**
     * Passed to NewsAdapter once and never reassigned. New items are only appended to it, and the
     * adapter is notified after each append.
     */
    private ArrayList<New> newsList;
    /**
     * Filled by the banner request. initBanner uses it both for the pages and to look up the
     * tapped item by index.
     */
    private ArrayList<New> bannerList;
    private NewsAdapter adapter;
    /**
     * Position of the next page as given by the server. loadNews sends it back unchanged, and -1
     * means there are no more pages.
     */
    private int offset;
    /**
     * Guards the scroll trigger. It is true while a page request is in flight, and stays true for
     * good once offset is -1. A failed request sets it back to false.
     */
    private boolean loadingMore;

    @Override
    public Object getLayout() {
        return R.layout.delegate_discover;
    }

    @Override
    public void initViews(@Nullable Bundle savedInstanceState, View rootView) {
        mToolbarTitle.setText("\u53d1\u73b0");
        //news recyclerview
        newsList = new ArrayList<>();
        adapter = new NewsAdapter(newsList);
        // The item's content string becomes the address that the detail screen loads in its web
        // view.
        adapter.setOnNewsClickListener(news -> {
            start(DiscoverDetailDelegate.newInstance(news.getContent()));
        });
        mRvNews.setLayoutManager(new LinearLayoutManager(getContext()));
        mRvNews.setAdapter(adapter);
        // Adds a dark gray divider between the news rows.
        mRvNews.addItemDecoration(BaseDecoration.create(ContextCompat.getColor(MainApp.getInstance(), R.color.colorGrayDark), 2, true));

        // Third argument is the offset, as in loadNews, so the first page starts from 0. Loading is
        // locked until it answers, so an early scroll event does not request the same page again.
        loadingMore = true;
        addDisposable(ApiFactory
                .getApi().getNews(0,10,0)
                .compose(SchedulerTransformers.applySchedulers())
                .subscribeWith(new BaseObserver<Response<List<New>>>() {
                    @Override
                    public void onSuccess(Response<List<New>> response) {
                        // The offset is kept even when the page is empty, so a later scroll asks
                        // from where the server left off.
                        offset = response.getOffset();
                        newsList.addAll(response.getData());
                        // Only an empty first page gets the empty view. loadingMore is set false
                        // there, so scrolling may still request from the returned offset.
                        if (newsList.size() == 0){
                            loadingMore = false;
                            View view = LayoutInflater.from(mRvNews.getContext()).inflate(R.layout.empty_view,mRvNews,false);
                            adapter.setEmptyView(view);
                        }else {
                            // On the first page, -1 means every item fit in one page. Loading
                            // stays locked and the no-data footer is shown, so scrolling never
                            // sends another request.
                            if (offset == -1){
                                loadingMore = true;
                                View view = LayoutInflater.from(getContext()).inflate(R.layout.foot_no_data,mRvNews,false);
                                adapter.addFooterView(view);
                            }else {
                                loadingMore = false;
                            }
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void handleError(Throwable throwable) {
                        loadingMore = false;
                        super.handleError(throwable);
                    }
                }));
        mRvNews.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager)recyclerView.getLayoutManager();
                // The request fires when the last visible row is within four of the end of
                // newsList. Example: with 10 items and last visible position 6, 6 + 4 = 10 >= 10,
                // so the next page is requested. Positions include the banner header and
                // newsList.size() does not, so with the header present the trigger comes one row
                // earlier.
                if (linearLayoutManager.findLastVisibleItemPosition() + 4 >= newsList.size() && !loadingMore){
                    //加载更多新闻
                    loadingMore = true;
                    loadNews();
                }
            }
        });


        //ad banner
        addDisposable(ApiFactory.getApi()
                .getNews(1,1000,0)
                .compose(SchedulerTransformers.applySchedulers())
                .subscribeWith(new BaseObserver<Response<List<New>>>() {
                    @Override
                    public void onSuccess(Response<List<New>> response) {
                        // initBanner runs only after this succeeds because it reads bannerList. If
                        // the request fails, the list has no banner header.
                        bannerList = (ArrayList<New>)response.getData();
                        initBanner();
                    }
                }));
    }

    /**
     * Inflates the banner, pages bannerList through NewsViewHolder and adds it as an adapter
     * header. From then on, adapter positions sit after newsList indices by the header count,
     * which loadNews adds back.
     */
    private void initBanner(){
        // The list is passed only to supply layout params. The view is not attached here, because
        // the adapter places it as a header.
        View bannerView = LayoutInflater.from(getContext()).inflate(R.layout.item_banner,mRvNews, false);
        ConvenientBanner banner = bannerView.findViewById(R.id.banner);
        banner.setPages(new com.bigkoo.convenientbanner.holder.CBViewHolderCreator() {
            @Override
            public int getLayoutId() {
                return R.layout.convenient_banner;
            }

            @Override
            public Holder createHolder(View view) {
                return new NewsViewHolder(view);
            }
        },bannerList)
        .setPageIndicator(new int[]{ R.mipmap.ic_star_normal, R.mipmap.ic_star_selected})
        .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.ALIGN_PARENT_RIGHT)
        .setOnItemClickListener(index -> start(DiscoverDetailDelegate.newInstance(bannerList.get(index).getContent())));
        adapter.addHeaderView(bannerView);
        // Pages turn automatically every 2000 ms.
        banner.startTurning(2000L);
    }

    /**
     * Appends the next page from offset. The start index is taken before addAll, so after the
     * header rows it is the adapter position of the first new item.
     */
    private void loadNews(){
        addDisposable(ApiFactory.getApi().getNews(0,10,offset)
                .compose(SchedulerTransformers.applySchedulers())
                .subscribeWith(new BaseObserver<Response<List<New>>>() {
                    @Override
                    public void onSuccess(Response<List<New>> response) {
                        offset = response.getOffset();
                        // Example: with 10 items and one header, start is 10 and the new rows are
                        // inserted from adapter position 11.
                        int start = newsList.size();
                        int count = response.getData().size();
                        newsList.addAll(response.getData());
                        adapter.notifyItemRangeInserted(start + adapter.getHeaderLayoutCount(), count);

                        // At -1, loadingMore stays true, so the scroll listener stops requesting
                        // and the footer marks the end of the list.
                        if (offset == -1){
                            View view = LayoutInflater.from(getContext()).inflate(R.layout.foot_no_data,mRvNews,false);
                            adapter.addFooterView(view);
                        }else {
                            loadingMore = false;
                        }
                    }

                    @Override
                    public void handleError(Throwable throwable) {
                        // A failed page unlocks loading, so scrolling asks for it again.
                        loadingMore = false;
                        super.handleError(throwable);
                    }
                }));
    }

    /**
     * Holder for one banner page. initView(View) finds the image view, and updateUI(New) loads
     * data.getImg() into it.
     */
    private static class NewsViewHolder extends Holder<New> {

        private ImageView postImage;

        public NewsViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void initView(View view) {
            postImage = view.findViewById(R.id.ivPost);
        }

        @Override
        public void updateUI(New data) {
            // Each image is center-cropped first and then given 20-pixel rounded corners, in that
            // order.
            RequestOptions options = new RequestOptions()
                    .transforms(new Transformation[]{new CenterCrop(), new RoundedCorners(20)});
            // with(postImage) ties the image load to that view.
            com.bumptech.glide.Glide.with(postImage).load(data.getImg()).apply(options).into(postImage);
        }
    }
}
