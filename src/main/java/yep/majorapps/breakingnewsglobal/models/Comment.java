package yep.majorapps.breakingnewsglobal.models;

import java.io.Serializable;

/**
 * A reader's comment on a news. ago holds the posting time in seconds, as text.
 */
public class Comment implements Serializable {

    private int id;
    private String comment;
    private String ago;
    private User user;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getAgo() {
        return ago;
    }

    public void setAgo(String ago) {
        this.ago = ago;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }
}
