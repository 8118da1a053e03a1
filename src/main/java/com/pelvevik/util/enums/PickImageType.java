/*
 * Three image-picking modes, each carrying a fixed integer code: Album 1, Camera 2, Crop 3.
 */
package com.pelvevik.util.enums;

/**
 * 图片类型的选择
 *
 */
public enum PickImageType {
	Album(1),Camera(2), Crop(3);

	int value = 0;

	// 构造器默认也只能是private, 从而保证构造函数只能在内部使用
	PickImageType(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}
