/*
 * Input filter that caps an EditText's text at maxLength units. Each character in the U+4E00 to
 * U+9FA5 range counts as two units and every other character as one. filter weighs the text kept
 * around the edit plus the incoming source. If both fit, the source passes unchanged; otherwise it
 * is cut to the remaining budget.
 */
package com.drarilio.deyiyun.utils;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 按给定的长度进行输入限制，汉字按两个字符计算
 */
public class NameLengthFilter implements InputFilter {
	int maxLength;
	String regex="[\\u4e00-\\u9fa5]";
	public NameLengthFilter( int mMaxLength){
		this.maxLength = mMaxLength;
	}

	@Override
	public CharSequence filter(CharSequence source, int start, int end,
							   Spanned dest, int dstart, int dend) {
		String destKept = dest.subSequence(0, dstart).toString()+dest.subSequence(dend, dest.length()).toString();
		int curLength= destKept.length()+getLength(destKept);
		int inputLength=source.toString().length()+getLength(source.toString());
		int length = maxLength - curLength;
		if(curLength+inputLength>maxLength){
			String inputTemp = "";
			int i = 0;
			// The loop stops before source runs out, because source weighs more than the remaining
			// budget. Example: with 7 units left, "中文字典" keeps "中文字" and drops "典", which needs 2.
			// A budget of zero or less returns "", blocking the input.
			while(length>0){
				char c = source.charAt(i);
				if(isChinese(""+c)){
					if(length>=2){
						inputTemp+=c;
					}
					length = length -2;
				}else{
					inputTemp+=c;
					length--;
				}
				i++;
			}

			return inputTemp;

		}else{
			return source;
		}
	}

	private int getLength(String inputString) {
		int valueLength =0;

		Pattern p = Pattern.compile(regex);
		Matcher m = p.matcher(inputString);
		while(m.find()){
			for(int i = 0; i <= m.groupCount(); i++){
				valueLength++;
			}
		}


		return valueLength;
	}

	/**判断一个字符串是否为单个汉字
	 * @param s
	 * @return
	 */
	private boolean isChinese(String s){
		boolean temp = false;
		temp = Pattern.matches(regex, s);
		return temp;
	}
}
