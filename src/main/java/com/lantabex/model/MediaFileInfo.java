package com.lantabex.model;

import java.util.HashMap;
import java.util.Map;

/**
 * A video found on the phone, kept as a map so that lists of them can be stored as one blob.
 */
public class MediaFileInfo {

    public static Map<String, String> convertMediaInfoToMap(String fileName, String filePath, String fileType, String fileImagePath) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("file_name", fileName);
        map.put("file_path", filePath);
        map.put("file_type", fileType);
        map.put("file_image_path", fileImagePath);
        return map;
    }
}
