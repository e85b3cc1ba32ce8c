package com.tu.tuchun.utils;

import android.support.v4.content.FileProvider;

// authority "com.tu.tuchun.fileProvidersss", paths in res/xml/file_paths.xml
public class CustomFileProvider extends FileProvider {
}
