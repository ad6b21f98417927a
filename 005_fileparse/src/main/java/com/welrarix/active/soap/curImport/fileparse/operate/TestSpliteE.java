/*
 * Prints the dotted-decimal form of the fixed hex code 16FF05, which is 22.255.5, appending a dot
 * after each pair and cutting the last one off.
 */
package com.welrarix.active.soap.curImport.fileparse.operate;

public class TestSpliteE {

	public static void main(String[] args) {
		String code = "16FF05";
		if(code.length() == 6 ) {
			StringBuilder decStr = new StringBuilder();
			for (int i = 0; i < 3 ; i++) {
				String str1 = code.substring(i * 2, i * 2 + 2);
				int dec = Integer.parseInt(str1, 16);
				decStr.append(dec).append(".");
			}
			System.out.println(decStr.toString().substring(0, decStr.toString().length() - 1));
		}else {
			System.out.println("国内网编码长度不符合规定");
		}
		
	}

}
