/*
 * Wraps an Android Dialog as a full-window, centred popup whose gravity, animation, content and
 * size can be changed through chained setters that each return the same dialog. The two static
 * factories inflate one shared option layout and use those setters to pin it to the bottom, full
 * width and as tall as its content. They show it and then bind its buttons. Clicking an option
 * reports its number to the DialogClickListener and closes the dialog, while the cancel button
 * only closes it.
 */
package com.fenmedex.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;

import com.jalribex.freetime.R;

/**
 * 自定义对应dialog
 */
public class MyDialog extends Dialog {
	
	/**
	 * Starts centred and filling the window, using the CustomTransDialog theme; a touch outside
	 * the window dismisses it.
	 */
	public MyDialog(Context context) {
		super(context, R.style.CustomTransDialog);
		 getWindow().getAttributes().gravity = Gravity.CENTER; 
		 WindowManager.LayoutParams params=getWindow().getAttributes(); 
		 params.width=LayoutParams.MATCH_PARENT;
		 params.height=LayoutParams.MATCH_PARENT;
		 getWindow().setAttributes(params);
		 setCanceledOnTouchOutside(true);
	}
	
	/** 
     * 设置Dialog显示的位置 
     */ 
    public MyDialog setDialogGravity(int gravity){ 
            // Edits the gravity of the window's current layout params in place and returns this
            // dialog for chaining.
            getWindow().getAttributes().gravity = gravity; 
            return this; 
    } 
       
    /** 
     * 设置Dialog显示动画 
     */ 
    public MyDialog setDialogAnimationStyle(int styleResId){ 
            getWindow().setWindowAnimations(styleResId); 
            return this; 
    } 
       
    /** 
     * 设置默认支持的动画类型 
     */ 
    public static final int POP_STYLE_FROM_BOTTOM = 1; 
    /**
     * Every type, not only POP_STYLE_FROM_BOTTOM, falls through to popupAnimation, so passing 1 or
     * 7 gives the same result.
     */
    public MyDialog setDialogAnimationStyleType(int type){ 
            switch(type){ 
            case POP_STYLE_FROM_BOTTOM: 
            default: 
                    getWindow().setWindowAnimations(R.style.popupAnimation); 
            } 
            return this; 
    }  
       
    /** 
     * 添加一段内容 
     */ 
    public MyDialog addContentView(View view){ 
            // Replaces any earlier content view rather than adding to it.
            setContentView(view); 
            return this; 
    } 
       
    /** 
     * 设置内容的大小 
     */ 
    public MyDialog setDialogSize(int width,int height){ 
            // Overrides the full-window size set by the constructor; the factories pass
            // MATCH_PARENT by WRAP_CONTENT, giving a full-width sheet as tall as its content.
            WindowManager.LayoutParams params=getWindow().getAttributes(); 
            params.width = width; 
            params.height = height; 
            getWindow().setAttributes(params); 
            return this; 
    } 
    
    /**
     * 默认创建一个从底部弹出的宽充满，高x的view
     * @param content	第二坐按钮上的文字
     */
    public static MyDialog createTwoOptionDialog(Context context, String content, DialogClickListener myDialogCallBack){
    	MyDialog myDialog = new MyDialog(context);
   	 	LayoutInflater inflater = myDialog.getLayoutInflater();
   	 	View view = inflater.inflate(R.layout.popwindow_select_video, null,false);
   	 	
   	 	// Each setter returns the same dialog, so this chain configures the dialog and then shows
   	 	// it before any button is bound.
   	 	myDialog.addContentView(view)
   	 	.setDialogGravity(Gravity.BOTTOM)
   	 	.setDialogSize(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
		.setDialogAnimationStyleType(MyDialog.POP_STYLE_FROM_BOTTOM)
		.show();
   	 	
   	 	// In this single-option variant only the second select button gets a label and a handler,
   	 	// and it reports 2.
   	 	Button btn_local = (Button) view.findViewById(R.id.btn_select2);
	    btn_local.setText(content);
	    btn_local.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				myDialogCallBack.onClick(2);
				myDialog.dismiss();
			}
		});
	      
	    
	    // Cancel dismisses without calling the listener.
	    View btn_cancel = view.findViewById(R.id.btn_cancle);
	    btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				myDialog.dismiss();
			}
		});
	    
	    return myDialog;
    }
    
    
    /**
     * 默认创建一个从底部弹出的宽充满，高x的view
     * @param myDialogCallBack	告诉调用者哪个按钮被点击了
     */
    public static MyDialog createTwoOptionDialog(Context context, String local_video, String camera, DialogClickListener myDialogCallBack){
    	
    	MyDialog myDialog = new MyDialog(context);
   	 	LayoutInflater inflater = myDialog.getLayoutInflater();
   	 	View view = inflater.inflate(R.layout.popwindow_select_video, null,false);
   	 	
   	 	myDialog.addContentView(view)
   	 	.setDialogGravity(Gravity.BOTTOM)
   	 	.setDialogSize(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
		.setDialogAnimationStyleType(MyDialog.POP_STYLE_FROM_BOTTOM)
		.show();
   	 	
   	 	// The first button is made visible here, so this variant shows two options that report 1
   	 	// and 2.
   	 	Button btn_local = (Button) view.findViewById(R.id.btn_select1);
	    btn_local.setText(local_video);
	    btn_local.setVisibility(View.VISIBLE);
	    
	    Button btn_camera = (Button) view.findViewById(R.id.btn_select2);
	    btn_camera.setText(camera);
	    
	    btn_local.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Reports 1 for the first option, then closes the dialog.
				myDialogCallBack.onClick(1);
				myDialog.dismiss();
			}
		});
	     
	    btn_camera.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				myDialogCallBack.onClick(2);
				myDialog.dismiss();
			}
		});
	    
	    // As in the single-option variant, cancel closes the dialog without notifying the
	    // listener.
	    View btn_cancel = view.findViewById(R.id.btn_cancle);
	    btn_cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				myDialog.dismiss();
			}
		});
	    
	    return myDialog;
    	
    }
}
