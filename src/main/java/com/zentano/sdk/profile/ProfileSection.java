package com.zentano.sdk.profile;

import com.zentano.sdk.model.enums.PhotoSource;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ProfileSection implements Serializable {
    public Category category;
    public boolean required;
    public String label;
    public PhotoSource kind;
    public List<DocumentImage> images;

    /**
     * Starts with an empty images list so images can be added without a null check.
     */
    public ProfileSection(Category category) {
        this.category = category;
        this.images = new ArrayList<>();
    }

    public boolean hasOtherCategory() {
        return category != null && category.id.equals( "other" );
    }
}
