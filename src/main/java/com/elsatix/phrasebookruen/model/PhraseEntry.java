/*
 * Plain holder that PhraseDatabase fills for three kinds of rows: a phrase, a category or an
 * instruction. A phrase uses the item id, the three texts, the saved flag and the position; a
 * category uses its id, name and image path; an instruction uses its id, title and description.
 * Only the fields for the row's kind are set, and the rest stay null because every field is a
 * boxed Integer or a String. PhraseAdapter unboxes saved when binding, so a phrase entry needs
 * saved set before it is shown.
 */
package com.elsatix.phrasebookruen.model;

public class PhraseEntry {

    private Integer catId;
    private String catName;
    private String imagePath;

    private Integer itemId;
    private String textRu;
    private String textEn;
    private String textTr;
    /**
     * A value of 1 marks a favourite in PhraseAdapter, and any other value shows as not saved.
     */
    private Integer saved;
    /**
     * Display number taken from PhraseDatabase's row counter, not the database id. PhraseAdapter
     * prints it before the Russian text.
     */
    private Integer position;

    private Integer instructionId;
    private String description;
    private String title;

    public Integer getCatId() {
        return catId;
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getCatName() {
        return catName;
    }

    public Integer getItemId() {
        return itemId;
    }

    public String getDescription() {
        return description;
    }

    public Integer getInstructionId() {
        return instructionId;
    }

    public String getTitle() {
        return title;
    }

    public Integer getSaved() {
        return saved;
    }

    public Integer getPosition() {
        return position;
    }

    public String getTextTr() {
        return textTr;
    }

    public String getTextEn() {
        return textEn;
    }

    public String getTextRu() {
        return textRu;
    }

    public void setCatId(Integer catId) {
        this.catId = catId;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setCatName(String catName) {
        this.catName = catName;
    }

    public void setItemId(Integer itemId) {
        this.itemId = itemId;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setInstructionId(Integer instructionId) {
        this.instructionId = instructionId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSaved(Integer saved) {
        this.saved = saved;
    }

    public void setPosition(Integer position) {
        this.position = position;
    }

    public void setTextTr(String textTr) {
        this.textTr = textTr;
    }

    public void setTextEn(String textEn) {
        this.textEn = textEn;
    }

    public void setTextRu(String textRu) {
        this.textRu = textRu;
    }
}
