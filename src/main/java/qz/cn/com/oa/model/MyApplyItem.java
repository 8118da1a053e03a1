/*
 * Holds one application entry with an id, type, flow, name, three time strings, a status and an
 * approval status, each status paired with a display name. It is built either empty, for
 * field-by-field setting, or through the eight-argument constructor.
 */
package qz.cn.com.oa.model;

public class MyApplyItem {
	private int ID;
	private int Type;
	private String Flow;
	private String Name;
	/**
	 * Time, ApproveTime and FinishTime are strings stored as passed, with no date parsing.
	 */
	private String Time;
	private String ApproveTime;
	private String FinishTime;
	/**
	 * Status and ApproveStatus are separate ints, each with its own name string; nothing here
	 * keeps a number and its name in step.
	 */
	private int Status;
	private String StatusName;
	private String Desc;
	private int ApproveStatus;
	private String ApproveStatusName;
	
	/**
	 * Leaves every field at its default, 0 or null, so callers fill values through the setters.
	 */
	public MyApplyItem(){}
	
	/**
	 * Fills ID through Status only; StatusName, Desc, ApproveStatus and ApproveStatusName stay
	 * null or 0 until their setters run.
	 */
	public MyApplyItem(int ID, int Type, String Flow, String Name, String Time, String ApproveTime, String FinishTime, int Status){
		this.ID=ID;
		this.Type=Type;
		this.Flow=Flow;
		this.Name=Name;
		this.Time=Time;
		this.ApproveTime=ApproveTime;
		this.FinishTime=FinishTime;
		this.Status=Status;
	}
	  
	 public String getDesc() {
	    return Desc;
	  }
	 
	public String getStatusName() {
		return StatusName;
	}

	public int getID() {
		return ID;
	}

	public int getType() {
		return Type;
	}

	public String getFlow() {
		return Flow;
	}

	public String getName() {
		return Name;
	}

	public String getTime() {
		return Time;
	}

	public String getApproveTime() {
		return ApproveTime;
	}

	public String getFinishTime() {
		return FinishTime;
	}

	public int getStatus() {
		return Status;
	}
	
    public int getApproveStatus() {
        return ApproveStatus;
    }
	
	public String getApproveStatusName() {
	    return ApproveStatusName;
	  }

	public void setID(int ID) {
		this.ID = ID;
	}

	public void setType(int Type) {
		this.Type = Type;
	}

	public void setFlow(String Flow) {
		this.Flow = Flow;
	}

	public void setName(String Name) {
		this.Name = Name;
	}

	public void setTime(String Time) {
		this.Time = Time;
	}

	public void setApproveTime(String ApproveTime) {
		this.ApproveTime = ApproveTime;
	}

	public void setFinishTime(String FinishTime) {
		this.FinishTime = FinishTime;
	}

	public void setStatus(int Status) {
		this.Status = Status;
	}
	
	public void setStatusName(String StatusName1) {
	    this.StatusName = StatusName1;
	  }
	
	public void setApproveStatus(int approveStatus) {
      ApproveStatus = approveStatus;
    }

    public void setApproveStatusName(String approveStatusName1) {
      ApproveStatusName = approveStatusName1;
    }

    public void setDesc(String desc) {
      Desc = desc;
    }

}
