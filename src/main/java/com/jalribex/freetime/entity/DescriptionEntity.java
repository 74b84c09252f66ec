/*
 * A serializable short description whose toString joins image, title and content with commas,
 * leaving out skillId, rawImage and bigImage.
 */
package com.jalribex.freetime.entity;

import java.io.Serializable;

//一句话介绍：skillId，image头像，title标题，content内容
public class DescriptionEntity implements Serializable {
	public String skillId ;
	public String image,title,content;

	public String rawImage,bigImage;//PNG类型的图片

	@Override
	public String toString() {
		return image + "," + title +"," + content;
	}
}
