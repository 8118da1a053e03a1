/*
 * Reuses the create screen to edit an existing reminder. It fills the form from the "item" extra
 * and swaps the create request for an update keyed by that item's id.
 */
package qz.cn.com.oa;

import android.os.Bundle;

import qz.cn.com.oa.model.TodoRemindItem;
import qz.cn.com.oa.model.params.BaseHttpParam;
import qz.cn.com.oa.model.params.UpdateTodoScheduleParam;

public class ToDoRemindEditActivity extends ToDoRemindCustomActivity{

	private TodoRemindItem todoItem=null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read after super.onCreate, so the views are already bound and configured when
		// fillFromItem runs.
		todoItem=(TodoRemindItem)getIntent().getSerializableExtra("item");
		if(todoItem!=null){
			fillFromItem(todoItem);
		}
	}
	
	@Override
    protected BaseHttpParam buildRequestParam(String time, final String picturePath, final String des,
                                              final String topicId) {
		if(todoItem.getType()==0){
			return	new UpdateTodoScheduleParam(todoItem.getID(),time, picturePath, des, null);
		}else if(todoItem.getType()==1){
			return new UpdateTodoScheduleParam(todoItem.getID(),time, picturePath, null,
					topicId);
		}else{
			return null;
		}
	}
	
	@Override                          
    protected void initReceiver() {

    }
}
