/*
 * Chooses a car marker drawable from one device status. The constructor turns the status text into
 * a running flag. It then calls icon(), which maps the azimuth to one of sixteen direction buckets
 * and calls the matching carColorN method. Each carColorN method picks a colour from the running
 * flag, getObdifc() and getSpeed(), and returns an image and a dot drawable. Only the image is
 * stored, and getIcon() reads it back; status and carStatus are the shared state every carColorN
 * call reads.
 */
package cn.velnorex.mobile.owner.util;

import cn.velnorex.mengcheshang.R;
import cn.velnorex.mobile.owner.model.DevicestatusVO;

public class CarAzimuthAndColor {

	/**
	 * Resource id of the direction image, set once by the constructor. The first and last tests in
	 * icon() together cover every int azimuth, so one branch always assigns it.
	 */
	private int icon;

	DevicestatusVO carStatus = null; // 车辆状态VO

	int status = 0; // 车辆状态：0熄火；1启动

	/**
	 * A null argument throws NullPointerException at the first getStatus() call. status must be
	 * set before icon() runs, because each carColorN method reads it to choose between yellow and
	 * the running colours.
	 */
	public CarAzimuthAndColor(DevicestatusVO devicestatus) {
		this.carStatus = devicestatus;
		// equals is called on the literal, so a null status string leaves status at 0 instead of
		// throwing. Only an exact match with this literal marks the car as running.
		if ("\u542f\u52a8".equals(carStatus.getStatus())) {
			status = 1;
		}
		icon();
	}

	/**
	 * Returns the id chosen at construction. Nothing recomputes it, so later changes to the status
	 * object do not show here.
	 */
	public int getIcon() {
		return icon;
	}

	/**
	 * The upper bounds are tested in ascending order, so each branch covers the range just above
	 * the previous bound. For example, azimuth 100 fails every test up to 79 and matches 101,
	 * giving carColor5. Values up to 13, including negative ones, share bucket 1 with values above
	 * 348, so that bucket wraps across 0. Only index 0 of the returned pair is used here, and the
	 * dot is dropped.
	 */
	private void icon() {
		int azimuth = carStatus.getAzimuth(); // 车辆方位

		// 车头方向：0-360度，按角度分为16个方向图标
		if (azimuth > 348) {
			int[] colors = carColor1();
			this.icon = colors[0];
		} else if (azimuth <= 13) {
			int[] colors = carColor1();
			this.icon = colors[0];
		} else if (azimuth <= 35) {
			int[] colors = carColor2();
			this.icon = colors[0];
		}

		else if (azimuth <= 57) {
			int[] colors = carColor3();
			this.icon = colors[0];
		} else if (azimuth <= 79) {
			int[] colors = carColor4();
			this.icon = colors[0];
		} else if (azimuth <= 101) {
			int[] colors = carColor5();
			this.icon = colors[0];
		} else if (azimuth <= 123) {
			int[] colors = carColor6();
			this.icon = colors[0];
		} else if (azimuth <= 145) {
			int[] colors = carColor7();
			this.icon = colors[0];
		}

		else if (azimuth <= 168) {
			int[] colors = carColor8();
			this.icon = colors[0];
		} else if (azimuth <= 190) {
			int[] colors = carColor9();
			this.icon = colors[0];
		} else if (azimuth <= 212) {
			int[] colors = carColor10();
			this.icon = colors[0];
		}

		else if (azimuth <= 232) {
			// Bound 232 makes this bucket 213 to 232, twenty values, while most neighbouring
			// buckets span 22.
			int[] colors = carColor11();
			this.icon = colors[0];
		} else if (azimuth <= 254) {
			int[] colors = carColor12();
			this.icon = colors[0];
		} else if (azimuth <= 276) {
			int[] colors = carColor13();
			this.icon = colors[0];
		}

		else if (azimuth <= 298) {
			int[] colors = carColor14();
			this.icon = colors[0];
		} else if (azimuth <= 323) {
			int[] colors = carColor15();
			this.icon = colors[0];
		} else if (azimuth <= 348) {
			// Any azimuth reaching here lies between 324 and 348, because larger values were
			// caught by the first test, so this test always holds.
			int[] colors = carColor16();
			this.icon = colors[0];
		}

	}

	// 【绿色】【黄色】【蓝色】【红色】
	public int[] carColor1() {
		// Returns {image, dot}. Index 0 is the image for this direction, and index 1 is a colour0
		// dot shared by all sixteen methods. A new array is built on each call, and the colour
		// follows status and carStatus as they are at call time.
		int[] azimuthArray = new int[2];

		int azimuthImage;
		int azimuthDot;

		// When running, getObdifc() below 0 gives red even if speed is also 0; otherwise speed 0
		// gives blue; otherwise green stays. Example: running with obdifc -1 and speed 0 yields
		// the red pair. When status is 0 the result is yellow, whatever obdifc or speed hold.
		if (status == 1) {
			// Green is assigned first as the default so that both locals are definitely assigned
			// before the overrides below.
			azimuthImage = R.drawable.ic_car_colorgreen1;
			azimuthDot = R.drawable.ic_car_colorgreen0;
			if (carStatus.getObdifc() < 0) {
				azimuthImage = R.drawable.ic_car_colorred1;
				azimuthDot = R.drawable.ic_car_colorred0;
			} else if (carStatus.getSpeed() == 0) {
				azimuthImage = R.drawable.ic_car_colorblue1;
				azimuthDot = R.drawable.ic_car_colorblue0;
			}
		} else {
			azimuthImage = R.drawable.ic_car_coloryellow1;
			azimuthDot = R.drawable.ic_car_coloryellow0;
		}

		azimuthArray[0] = azimuthImage;
		azimuthArray[1] = azimuthDot;
		return azimuthArray;
	}

	/**
	 * Same colour rules as carColor1, with the second direction image. icon() uses it for azimuth
	 * 14 to 35.
	 */
	public int[] carColor2() {
		int[] azimuthArray = new int[2];

		int azimuthImage;

		int azimuthDot;

		if (status == 1) {
			azimuthImage = R.drawable.ic_car_colorgreen2;
			azimuthDot = R.drawable.ic_car_colorgreen0;
			if (carStatus.getObdifc() < 0) {
				azimuthImage = R.drawable.ic_car_colorred2;
				azimuthDot = R.drawable.ic_car_colorred0;
			} else if (carStatus.getSpeed() == 0) {
				azimuthImage = R.drawable.ic_car_colorblue2;
				azimuthDot = R.drawable.ic_car_colorblue0;
			}
		} else {
			azimuthImage = R.drawable.ic_car_coloryellow2;
			azimuthDot = R.drawable.ic_car_coloryellow0;
		}

		azimuthArray[0] = azimuthImage;
		azimuthArray[1] = azimuthDot;
		return azimuthArray;
	}

	/**
	 * Bucket 3, azimuth 36 to 57; only the image suffix differs from carColor1.
	 */
	public int[] carColor3() {
		int[] azimuthArray = new int[2];

		int azimuthImage;

		int azimuthDot;

		if (status == 1) {
			azimuthImage = R.drawable.ic_car_colorgreen3;
			azimuthDot = R.drawable.ic_car_colorgreen0;
			if (carStatus.getObdifc() < 0) {
				azimuthImage = R.drawable.ic_car_colorred3;
				azimuthDot = R.drawable.ic_car_colorred0;
			} else if (carStatus.getSpeed() == 0) {
				azimuthImage = R.drawable.ic_car_colorblue3;
				azimuthDot = R.drawable.ic_car_colorblue0;
			}
		} else {
			azimuthImage = R.drawable.ic_car_coloryellow3;
			azimuthDot = R.drawable.ic_car_coloryellow0;
		}

		azimuthArray[0] = azimuthImage;
		azimuthArray[1] = azimuthDot;
		return azimuthArray;
	}

	/**
	 * Bucket 4, azimuth 58 to 79.
	 */
	public int[] carColor4() {
		int[] azimuthArray = new int[2];

		int azimuthImage;

		int azimuthDot;

		if (status == 1) {
			azimuthImage = R.drawable.ic_car_colorgreen4;
			azimuthDot = R.drawable.ic_car_colorgreen0;
			if (carStatus.getObdifc() < 0) {
				azimuthImage = R.drawable.ic_car_colorred4;
				azimuthDot = R.drawable.ic_car_colorred0;
			} else if (carStatus.getSpeed() == 0) {
				azimuthImage = R.drawable.ic_car_colorblue4;
				azimuthDot = R.drawable.ic_car_colorblue0;
			}
		} else {
			azimuthImage = R.drawable.ic_car_coloryellow4;
			azimuthDot = R.drawable.ic_car_coloryellow0;
		}

		azimuthArray[0] = azimuthImage;
		azimuthArray[1] = azimuthDot;
		return azimuthArray;
	}

	/**
	 * Bucket 5, azimuth 80 to 101; azimuth 100 lands here.
	 */
	public int[] carColor5() {
		int[] azimuthArray = new int[2];

		int azimuthImage;

		int azimuthDot;

		if (status == 1) {
			azimuthImage = R.drawable.ic_car_colorgreen5;
			azimuthDot = R.drawable.ic_car_colorgreen0;
			if (carStatus.getObdifc() < 0) {
				azimuthImage = R.drawable.ic_car_colorred5;
				azimuthDot = R.drawable.ic_car_colorred0;
			} else if (carStatus.getSpeed() == 0) {
				azimuthImage = R.drawable.ic_car_colorblue5;
				azimuthDot = R.drawable.ic_car_colorblue0;
			}
		} else {
			azimuthImage = R.drawable.ic_car_coloryellow5;
			azimuthDot = R.drawable.ic_car_coloryellow0;
		}

		azimuthArray[0] = azimuthImage;
		azimuthArray[1] = azimuthDot;
		return azimuthArray;
	}

	/**
	 * Bucket 6, azimuth 102 to 123.
	 */
	public int[] carColor6() {
		int[] azimuthArray = new int[2];

		int azimuthImage;

		int azimuthDot;

		if (status == 1) {
			azimuthImage = R.drawable.ic_car_colorgreen6;
			azimuthDot = R.drawable.ic_car_colorgreen0;
			if (carStatus.getObdifc() < 0) {
				azimuthImage = R.drawable.ic_car_colorred6;
				azimuthDot = R.drawable.ic_car_colorred0;
			} else if (carStatus.getSpeed() == 0) {
				azimuthImage = R.drawable.ic_car_colorblue6;
				azimuthDot = R.drawable.ic_car_colorblue0;
			}
		} else {
			azimuthImage = R.drawable.ic_car_coloryellow6;
			azimuthDot = R.drawable.ic_car_coloryellow0;
		}

		azimuthArray[0] = azimuthImage;
		azimuthArray[1] = azimuthDot;
		return azimuthArray;
	}

	/**
	 * Bucket 7, azimuth 124 to 145.
	 */
	public int[] carColor7() {
		int[] azimuthArray = new int[2];

		int azimuthImage;

		int azimuthDot;

		if (status == 1) {
			azimuthImage = R.drawable.ic_car_colorgreen7;
			azimuthDot = R.drawable.ic_car_colorgreen0;
			if (carStatus.getObdifc() < 0) {
				azimuthImage = R.drawable.ic_car_colorred7;
				azimuthDot = R.drawable.ic_car_colorred0;
			} else if (carStatus.getSpeed() == 0) {
				azimuthImage = R.drawable.ic_car_colorblue7;
				azimuthDot = R.drawable.ic_car_colorblue0;
			}
		} else {
			azimuthImage = R.drawable.ic_car_coloryellow7;
			azimuthDot = R.drawable.ic_car_coloryellow0;
		}

		azimuthArray[0] = azimuthImage;
		azimuthArray[1] = azimuthDot;
		return azimuthArray;
	}

	/**
	 * Bucket 8, azimuth 146 to 168, which spans 23 values.
	 */
	public int[] carColor8() {
		int[] azimuthArray = new int[2];

		int azimuthImage;

		int azimuthDot;

		if (status == 1) {
			azimuthImage = R.drawable.ic_car_colorgreen8;
			azimuthDot = R.drawable.ic_car_colorgreen0;
			if (carStatus.getObdifc() < 0) {
				azimuthImage = R.drawable.ic_car_colorred8;
				azimuthDot = R.drawable.ic_car_colorred0;
			} else if (carStatus.getSpeed() == 0) {
				azimuthImage = R.drawable.ic_car_colorblue8;
				azimuthDot = R.drawable.ic_car_colorblue0;
			}
		} else {
			azimuthImage = R.drawable.ic_car_coloryellow8;
			azimuthDot = R.drawable.ic_car_coloryellow0;
		}

		azimuthArray[0] = azimuthImage;
		azimuthArray[1] = azimuthDot;
		return azimuthArray;
	}

	/**
	 * Bucket 9, azimuth 169 to 190.
	 */
	public int[] carColor9() {
		int[] azimuthArray = new int[2];

		int azimuthImage;

		int azimuthDot;

		if (status == 1) {
			azimuthImage = R.drawable.ic_car_colorgreen9;
			azimuthDot = R.drawable.ic_car_colorgreen0;
			if (carStatus.getObdifc() < 0) {
				azimuthImage = R.drawable.ic_car_colorred9;
				azimuthDot = R.drawable.ic_car_colorred0;
			} else if (carStatus.getSpeed() == 0) {
				azimuthImage = R.drawable.ic_car_colorblue9;
				azimuthDot = R.drawable.ic_car_colorblue0;
			}
		} else {
			azimuthImage = R.drawable.ic_car_coloryellow9;
			azimuthDot = R.drawable.ic_car_coloryellow0;
		}

		azimuthArray[0] = azimuthImage;
		azimuthArray[1] = azimuthDot;
		return azimuthArray;
	}

	/**
	 * Bucket 10, azimuth 191 to 212.
	 */
	public int[] carColor10() {
		int[] azimuthArray = new int[2];

		int azimuthImage;

		int azimuthDot;

		if (status == 1) {
			azimuthImage = R.drawable.ic_car_colorgreen10;
			azimuthDot = R.drawable.ic_car_colorgreen0;
			if (carStatus.getObdifc() < 0) {
				azimuthImage = R.drawable.ic_car_colorred10;
				azimuthDot = R.drawable.ic_car_colorred0;
			} else if (carStatus.getSpeed() == 0) {
				azimuthImage = R.drawable.ic_car_colorblue10;
				azimuthDot = R.drawable.ic_car_colorblue0;
			}
		} else {
			azimuthImage = R.drawable.ic_car_coloryellow10;
			azimuthDot = R.drawable.ic_car_coloryellow0;
		}

		azimuthArray[0] = azimuthImage;
		azimuthArray[1] = azimuthDot;
		return azimuthArray;
	}

	/**
	 * Bucket 11, the narrower range 213 to 232.
	 */
	public int[] carColor11() {
		int[] azimuthArray = new int[2];

		int azimuthImage;

		int azimuthDot;

		if (status == 1) {
			azimuthImage = R.drawable.ic_car_colorgreen11;
			azimuthDot = R.drawable.ic_car_colorgreen0;
			if (carStatus.getObdifc() < 0) {
				azimuthImage = R.drawable.ic_car_colorred11;
				azimuthDot = R.drawable.ic_car_colorred0;
			} else if (carStatus.getSpeed() == 0) {
				azimuthImage = R.drawable.ic_car_colorblue11;
				azimuthDot = R.drawable.ic_car_colorblue0;
			}
		} else {
			azimuthImage = R.drawable.ic_car_coloryellow11;
			azimuthDot = R.drawable.ic_car_coloryellow0;
		}

		azimuthArray[0] = azimuthImage;
		azimuthArray[1] = azimuthDot;
		return azimuthArray;
	}

	/**
	 * Bucket 12, azimuth 233 to 254.
	 */
	public int[] carColor12() {
		int[] azimuthArray = new int[2];

		int azimuthImage;

		int azimuthDot;

		if (status == 1) {
			azimuthImage = R.drawable.ic_car_colorgreen12;
			azimuthDot = R.drawable.ic_car_colorgreen0;
			if (carStatus.getObdifc() < 0) {
				azimuthImage = R.drawable.ic_car_colorred12;
				azimuthDot = R.drawable.ic_car_colorred0;
			} else if (carStatus.getSpeed() == 0) {
				azimuthImage = R.drawable.ic_car_colorblue12;
				azimuthDot = R.drawable.ic_car_colorblue0;
			}
		} else {
			azimuthImage = R.drawable.ic_car_coloryellow12;
			azimuthDot = R.drawable.ic_car_coloryellow0;
		}

		azimuthArray[0] = azimuthImage;
		azimuthArray[1] = azimuthDot;
		return azimuthArray;
	}

	/**
	 * Bucket 13, azimuth 255 to 276.
	 */
	public int[] carColor13() {
		int[] azimuthArray = new int[2];

		int azimuthImage;

		int azimuthDot;

		if (status == 1) {
			azimuthImage = R.drawable.ic_car_colorgreen13;
			azimuthDot = R.drawable.ic_car_colorgreen0;
			if (carStatus.getObdifc() < 0) {
				azimuthImage = R.drawable.ic_car_colorred13;
				azimuthDot = R.drawable.ic_car_colorred0;
			} else if (carStatus.getSpeed() == 0) {
				azimuthImage = R.drawable.ic_car_colorblue13;
				azimuthDot = R.drawable.ic_car_colorblue0;
			}
		} else {
			azimuthImage = R.drawable.ic_car_coloryellow13;
			azimuthDot = R.drawable.ic_car_coloryellow0;
		}

		azimuthArray[0] = azimuthImage;
		azimuthArray[1] = azimuthDot;
		return azimuthArray;
	}

	/**
	 * Bucket 14, azimuth 277 to 298.
	 */
	public int[] carColor14() {
		int[] azimuthArray = new int[2];

		int azimuthImage;

		int azimuthDot;

		if (status == 1) {
			azimuthImage = R.drawable.ic_car_colorgreen14;
			azimuthDot = R.drawable.ic_car_colorgreen0;
			if (carStatus.getObdifc() < 0) {
				azimuthImage = R.drawable.ic_car_colorred14;
				azimuthDot = R.drawable.ic_car_colorred0;
			} else if (carStatus.getSpeed() == 0) {
				azimuthImage = R.drawable.ic_car_colorblue14;
				azimuthDot = R.drawable.ic_car_colorblue0;
			}
		} else {
			azimuthImage = R.drawable.ic_car_coloryellow14;
			azimuthDot = R.drawable.ic_car_coloryellow0;
		}

		azimuthArray[0] = azimuthImage;
		azimuthArray[1] = azimuthDot;
		return azimuthArray;
	}

	/**
	 * Bucket 15, azimuth 299 to 323, which spans 25 values.
	 */
	public int[] carColor15() {
		int[] azimuthArray = new int[2];

		int azimuthImage;

		int azimuthDot;

		if (status == 1) {
			azimuthImage = R.drawable.ic_car_colorgreen15;
			azimuthDot = R.drawable.ic_car_colorgreen0;
			if (carStatus.getObdifc() < 0) {
				azimuthImage = R.drawable.ic_car_colorred15;
				azimuthDot = R.drawable.ic_car_colorred0;
			} else if (carStatus.getSpeed() == 0) {
				azimuthImage = R.drawable.ic_car_colorblue15;
				azimuthDot = R.drawable.ic_car_colorblue0;
			}
		} else {
			azimuthImage = R.drawable.ic_car_coloryellow15;
			azimuthDot = R.drawable.ic_car_coloryellow0;
		}

		azimuthArray[0] = azimuthImage;
		azimuthArray[1] = azimuthDot;
		return azimuthArray;
	}

	/**
	 * Bucket 16, azimuth 324 to 348. Above 348 the azimuth wraps back to carColor1.
	 */
	public int[] carColor16() {
		int[] azimuthArray = new int[2];

		int azimuthImage;

		int azimuthDot;

		if (status == 1) {
			azimuthImage = R.drawable.ic_car_colorgreen16;
			azimuthDot = R.drawable.ic_car_colorgreen0;
			if (carStatus.getObdifc() < 0) {
				azimuthImage = R.drawable.ic_car_colorred16;
				azimuthDot = R.drawable.ic_car_colorred0;
			} else if (carStatus.getSpeed() == 0) {
				azimuthImage = R.drawable.ic_car_colorblue16;
				azimuthDot = R.drawable.ic_car_colorblue0;
			}
		} else {
			azimuthImage = R.drawable.ic_car_coloryellow16;
			azimuthDot = R.drawable.ic_car_coloryellow0;
		}

		azimuthArray[0] = azimuthImage;
		azimuthArray[1] = azimuthDot;
		return azimuthArray;
	}
}
