/*
 * Turns an int into Chinese numeral text and formats doubles as strings. n2Text walks the decimal
 * digits left to right, looking up each digit word in map and its place unit in UNIT_ARRAY by the
 * count of digits still to come, with 100 and 200 handled as fixed cases. The two double2Text
 * overloads only reshape String.valueOf output: one trims a trailing zero and the other pads the
 * decimals.
 */
package com.smart.util;

import android.annotation.SuppressLint;

import com.utils.lib.ss.common.MathUtil;

import java.util.HashMap;

/** 
 * 类说明：数字转中文
 */
@SuppressLint("UseSparseArrays")
public class Number2Text {

	@SuppressLint("UseSparseArrays")
	private final static HashMap<Integer, String> map = new HashMap<Integer, String>();
	/**
	 * Place units are keyed by digit position counted from the right, 1 for ones up to 8. Keys 6
	 * to 8 reuse the tens, hundreds and thousands units after the 万 at key 5.
	 */
	private final static HashMap<Integer, String> UNIT_ARRAY = new HashMap<Integer, String>();
	static{
		map.put(0, "零");
		map.put(1, "一");
		map.put(2, "二");
		map.put(3, "三");
		map.put(4, "四");
		map.put(5, "五");
		map.put(6, "六");
		map.put(7, "七");
		map.put(8, "八");
		map.put(9, "九");
		
		UNIT_ARRAY.put(1, "");
		UNIT_ARRAY.put(2, "拾");
		UNIT_ARRAY.put(3, "百");
		UNIT_ARRAY.put(4, "千");
		UNIT_ARRAY.put(5, "万");
		UNIT_ARRAY.put(6, "拾");
		UNIT_ARRAY.put(7, "百");
		UNIT_ARRAY.put(8, "千");
		
	}
	
	/**
	 * 数字转中文
	 * @param n
	 * @return
	 */
	public static String n2Text(int n){
		String n_str = String.valueOf(n);
		int len = n_str.length();
		
		if(1 == len){
			// 个位直接获取
			n_str = map.get(n);
		}else if(100 == n){
			n_str = "一百";
		}else if(200 == n){
			n_str = "两百";
		}else{
			StringBuilder text = new StringBuilder();
			
			char c;
			int i_n;
			String t;
			String unit;
			int index = len;
			// 处理特殊数字
			for(int i = 0; i < len; i++){
				c = n_str.charAt(i);
				i_n = Integer.valueOf(String.valueOf(c));
				// Example for 105: index starts at 3, so 1 takes 百, then 0 is followed by 5 and
				// adds 零, and 5 takes the empty unit, giving 一百零五. For 20 the trailing 0 is
				// skipped, giving 二拾.
				if(i == (len - 1) && i_n == 0){
					// 个位0不做处理
				}else{
					t = map.get(i_n);
					unit = UNIT_ARRAY.get(index);
					// A zero writes 零 only when the next digit is non-zero, so a run of zeros
					// collapses to one 零. charAt(i + 1) stays in range because a zero in the last
					// place never reaches this branch.
					if(i_n == 0){
						if(n_str.charAt(i + 1) != '0'){
							text.append(t);
						}
					}else{
						text.append(t).append(unit);
					}
					index--;
				}
			}
			n_str = text.toString();
		}
		
		
		return n_str;
	}
	
	
	/**
	 * 浮点数转字符串 (xxx.0 -> xxx，否则去掉末尾的0)
	 * @param d
	 * @return
	 */
	public static String double2Text(double d){
		int d_temp = MathUtil.double2Integer(d);
		String d_text;
		// Whole values, as MathUtil decides, print without a decimal part. Otherwise
		// String.valueOf(d) has at most one trailing 0 removed.
		if(MathUtil.compareTo(d_temp, d) == 0){
			// 整形处理
			d_text = String.valueOf(d_temp);
		}else{
			d_text = String.valueOf(d);
			boolean contains = d_text.contains(".");
			if(contains && d_text.endsWith("0")){
				d_text = d_text.substring(0, d_text.length() - 1);
			}
		}
		return d_text;
	}
	
	
	/**
	 * @return 返回浮点类型字符串，小数位不足scal位时补0
	 */
	public static String double2Text(double d, int scal){
		String d_text = String.valueOf(d);
		boolean contains = d_text.contains(".");
		if(contains){
			String d_end = d_text.substring(d_text.indexOf(".") + 1);
			int len = d_end.length();
			// "0" is added until there are scal decimal places. Example: 1.5 with scal 3 gives
			// "1.500".
			while(len < scal){
				d_text += "0";
				len++;
			}
			return d_text;
		}
		// String.valueOf gives a '.' for every finite double, so this branch handles NaN and the
		// infinities. Any scal other than 1 gets two zeros.
		if(1 == scal){
			d_text += ".0";
		}else{
			d_text += ".00";
		}
		return d_text;
	}
	
}
