package com.android.view;

import android.content.Context;
import android.view.View;

import java.io.InputStream;

public class GifView extends View {
    public GifView(Context context) { super(context); }
    public void setImage(InputStream in) { }
}
