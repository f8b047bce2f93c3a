/*
 * Carries what a race page hands over for sharing: the race id, title, text, image, a page url and
 * a separate share_url. Each is read and written through plain getters and setters with no checks;
 * strings start null and raceId 0.
 */
package com.smart.competition;

/**
 * 赛事页面交给应用分享的内容（页面地址 data= 后的AES数据）。
 */
public class ShareData {
    private int raceId;
    private String title;
    private String content;
    private String image;
    /**
     * url and share_url are kept apart, so the caller must choose which address to share.
     */
    private String url;
    private String share_url;

    public int getRaceId() {
        return raceId;
    }

    public void setRaceId(int raceId) {
        this.raceId = raceId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }
}
