/*
 * Provides a LinearLayout that answers the pull checks by asking its second child, so a pull
 * container can wrap a fixed first child and a pullable view.
 */
package com.tech.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class PullLayoutWithHead extends LinearLayout implements Pullable
{

    public PullLayoutWithHead(Context context)
    {
        super(context);
    }
    
    public PullLayoutWithHead(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
    
    public PullLayoutWithHead(Context context, AttributeSet attrs, int defStyle)
    {  
        super(context, attrs, defStyle);  
    } 
     
    @Override
    public boolean canPullDown()
    {
        // Requires at least two children with the one at index 1 implementing Pullable; otherwise
        // the cast or a null child throws.
        return ((Pullable)getChildAt(1)).canPullDown();
    }

    @Override
    public boolean canPullUp()
    {
        return ((Pullable)getChildAt(1)).canPullUp();
    }

}
