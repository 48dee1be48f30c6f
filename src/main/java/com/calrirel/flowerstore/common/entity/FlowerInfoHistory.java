/*
 * LitePal record pairing an image path with result JSON. infoJson has a unique column, so saving
 * the same JSON twice cannot add a second row.
 */
package com.calrirel.flowerstore.common.entity;

import java.io.Serializable;

import org.litepal.annotation.Column;
import org.litepal.crud.DataSupport;

public class FlowerInfoHistory extends DataSupport implements Serializable {
    public String imgPath;
    @Column(unique = true)
    public String infoJson;

    public FlowerInfoHistory(String imgPath, String infoJson) {
        this.imgPath = imgPath;
        this.infoJson = infoJson;
    }
}
