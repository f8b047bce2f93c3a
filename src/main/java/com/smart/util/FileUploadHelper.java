package com.smart.util;

import com.utils.lib.ss.net.BaseUploadHelper;

/**
 * 即 com.utils.lib.ss.net.BaseUploadHelper（getInstance() 取其单例）：调用者传入已由
 * NetHelper.specialHandleParams 编码的参数，这里原样上传。
 */
public class FileUploadHelper extends BaseUploadHelper {
}
