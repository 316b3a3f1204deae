/*
 * Binds a list of key/value maps to rows built from one item layout, each showing an image and
 * three text labels. The constructor keeps the data list and an array of map keys. getView reuses
 * a recycled row through a ViewHolder kept in the view's tag, then reads the row's map by
 * position: the image comes from the first key and the three texts from the next three. getCount
 * sizes the list from that data.
 */
package com.dalsabex.iVMS.ImageManage;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalsabex.iVMS.R;

import java.util.ArrayList;
import java.util.HashMap;

public class ImageAdapter extends BaseAdapter
{     
    private final String TAG = "ImageAdapter";
    private LayoutInflater mInflater  = null;
    private View           m_curView  = null;
    private ArrayList<HashMap<String, Object>> m_oDataList = null;
    private String[] m_stringArry = null;

    public  ArrayList<TextView>  m_channamearray = null;
    public  ArrayList<TextView>  m_devnamearray  = null;
    public  ArrayList<ImageView> m_viewarray     = null;
 
    public ImageAdapter(Context context, ArrayList<HashMap<String, Object>> data, String[] stringArry)
    {
        mInflater    = LayoutInflater.from(context);
        m_curView    = new View(context);
        m_oDataList  = data;
        m_stringArry = stringArry;
    }
    
    public int getCount()
    {
    	// 定义listview里有多少个item的显示啊，所以这里该写取到的数据数组啊。
        return ((m_oDataList == null) ? 0 : m_oDataList.size());
    }
 
    public Object getItem(int position)
    {
        return null;
    }
 
    public long getItemId(int position)
    {
        // Row ids are just positions, so an id changes whenever rows are inserted or removed above
        // it.
        return position;
    }    
    
    public final class ViewHolder
    {
        public ImageView m_img          = null;
        public TextView  m_imgNameTex   = null;
        public TextView  m_chanNameTex  = null;
        public TextView  m_devNameTex   = null;
    }
    
    public void setViewImage(ImageView v, String value)
    {
    	return;
    }
    
    public View getView(int position, View convertView, ViewGroup parent)
    {
    	ViewHolder holder = null;
        if( convertView == null )
        {
        	holder = new ViewHolder();
            // With no parent passed, the list attaches the returned view itself.
            convertView = mInflater.inflate(R.layout.imglistitem, null);	
            holder.m_img                    = (ImageView)convertView.findViewById(R.id.img_ImgItem);
            holder.m_imgNameTex     = (TextView)convertView.findViewById(R.id.tex_ImgName);
            holder.m_chanNameTex	= (TextView)convertView.findViewById(R.id.tex_ChanName);
            holder.m_devNameTex	    = (TextView)convertView.findViewById(R.id.tex_DevName);     

            // Caching the children in the tag lets recycled rows skip the four findViewById
            // lookups.
            convertView.setTag(holder);
        }
        else 
        {
        	holder = (ViewHolder)convertView.getTag();
        }
        
        // Keys map by position: with keys {"img","name","chan","dev"}, the map value at "img" must
        // be a Drawable and the other three must be Strings.
        if( m_stringArry != null && m_stringArry.length >= 4 )
        {
        	try 
        	{
        		holder.m_img.setBackgroundDrawable((Drawable)m_oDataList.get(position).get(m_stringArry[0]));
        		holder.m_imgNameTex.setText((String)m_oDataList.get(position).get(m_stringArry[1]));
        		holder.m_chanNameTex.setText((String)m_oDataList.get(position).get(m_stringArry[2]));
        		holder.m_devNameTex.setText((String)m_oDataList.get(position).get(m_stringArry[3]));
			} 
        	catch (Exception err) 
			{
        		// A wrong value type or an out-of-range position ends here, and a recycled row
        		// keeps whatever it showed before.
        		Log.e(TAG, "Exception!err:" + err.toString());
			}
        }
        else
        {
        	Log.e(TAG,"getView->m_stringArry is null or length < 3!");
        }
        
        return convertView;
    }

}
