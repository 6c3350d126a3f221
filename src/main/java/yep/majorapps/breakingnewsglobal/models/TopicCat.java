package yep.majorapps.breakingnewsglobal.models;

import java.util.ArrayList;

/**
 * A category of topics on the topic picker. The topics list starts empty and is filled in place.
 */
public class TopicCat {

    private String name;
    private ArrayList<Topic> topics = new ArrayList<>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<Topic> getTopics() {
        return topics;
    }
}
