/*
 * Builds the time-based strings for a payment order and looks up the app's package name. The order
 * number, order time and expiry all use the fourteen-digit yyyyMMddHHmmss form in a fixed locale,
 * so the output does not depend on the device's default locale.
 */
package com.cydevo.android.pay.sandPay;

import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

/**
 * 应用工具类
 */
public class AppUtils {

	/**
	 * 获取客户端系统的包名
	 */
	public static String getPackageName(Context mContext){
		// If the lookup throws, the stack trace is printed and null is returned.
		try {
			return mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).packageName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 按生成规则获取订单号
	 * 规则：日期(yyyyMMddHHmmss) + 5位随机数，共19位
	 */
	public static String getOrderNumber() {
		/***** 日期yyyyMMddHHmmss *****/
		String orderNumber = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date());
		/***** 产生5位随机数 *****/
		String randomNum = String.valueOf((int) (new Random().nextDouble() * 90000) + 10000);
		/***** 补齐19位 *****/
		orderNumber += randomNum;

		// The random part is (int)(nextDouble*90000)+10000, so it is always 10000 to 99999 and the
		// result is 14+5=19 digits; for example, 0.5 gives 45000+10000=55000.
		return orderNumber;
	}

	/**
	 * 获得订单时间
	 */
	public static String getOrderTime() {
		//时间设置：yyyyMMddHHmmss
		return new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date());
	}

	/**
	 * 获得订单失效时间
	 */
	public static String getOrderExpireTime() {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);
		Calendar ca = Calendar.getInstance();
		try {
			// Parsing the formatted time drops milliseconds, so the expiry is 30 minutes after the
			// whole second, and minute 45 carries into minute 15 of the next hour; if parsing
			// fails, the calendar stays at the current instant.
			Date nowDate = formatter.parse(getOrderTime());
			if(nowDate != null) {
				//设置成当前时间
				ca.setTime(nowDate);
				//30分钟后订单失效
				ca.add(Calendar.MINUTE, 30);
			}

		} catch (ParseException e) {
			e.printStackTrace();
		}
		return formatter.format(ca.getTime());
	}
	
}
