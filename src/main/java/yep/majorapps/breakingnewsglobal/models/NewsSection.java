package yep.majorapps.breakingnewsglobal.models;

import java.util.ArrayList;

/**
 * A row of the dashboard. type 0 is a news section (its id is what getNewsList takes as type),
 * 1 a banner row and 2 the more-topics button.
 */
public class NewsSection {

    private int id;
    private String name;
    private int type = 0;
    private ArrayList<News> newsList = new ArrayList<>();

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public ArrayList<News> getNewsList() {
        return newsList;
    }

    public void setNewsList(ArrayList<News> newsList) {
        this.newsList = newsList;
    }
}
