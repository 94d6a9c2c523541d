/*
 * Turns an AMap location fix into display text. A null location gives null, and a failed fix
 * (nonzero error code) gives the location detail. A GPS fix gives speed, bearing and satellite
 * count, and a fix from any other provider gives the address.
 */
package com.lorlebex.antivirus.utils;

import com.amap.api.location.AMapLocation;

public final class AddressFormatter {
	public static synchronized String format(AMapLocation location) {
		String addr;

		if (location == null) {
			return null;
		}

		StringBuffer sb = new StringBuffer();
		if (location.getErrorCode() == 0) {
			if (location.getProvider().equalsIgnoreCase("gps")) {
				// 如果是GPS定位结果，额外显示速度和角度信息
				sb.append("速    度    : " + location.getSpeed() + "米/秒\n");
				sb.append("角    度    : " + location.getBearing() + "\n");
				// 获取当前提供定位服务的卫星个数
				sb.append("星    数    : "
						+ location.getExtras().getInt("satellites", 0));
			} else {
				// 提供网络定位结果
				sb.append(location.getAddress());
			}
		} else {
			// 定位失败
			sb.append(location.getLocationDetail());
		}

		addr = sb.toString();

		return addr;
	}
}
