package com.calravel.model;

public class TokenRecord {
    String id;
    String news;

    public void setId(String id) {
        this.id = id;
    }

    public String getNews() {
        return news;
    }

    public void setNews(String news) {
        this.news = news;
    }
}
