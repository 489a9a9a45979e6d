/*
 * Plain bean for one news item or banner, holding a title, an image address and a content address.
 * All three are Strings that stay null until set.
 */
package com.talsaria.wangfeng.wifimanage.bean;

/**
 * 资讯或轮播图：img 是图片地址，content 是详情页的网址
 */
public class New {

    private String title;
    private String img;
    private String content;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
