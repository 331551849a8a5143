/*
 * Builds a request packet for process 410, service 3, whose parameters are added through setter
 * calls rather than the constructor. The constructor fills only the header IDs and the warning
 * flags. Each setter makes a JNSNumber of a fixed format and width, registers it by name with the
 * inherited addParameterWithName, and then writes the value into it. A plain copy of each value is
 * kept next to its encoded field. setClas and setCode also register filler bytes after their
 * strings.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Core.DSO;

/**
   * [ 410003 ]
   * DSO410003_SEND class
  */
public class DSO410003_SEND extends DSO {

	private static final int      PROCESS_ID     = 410;
	private static final int      SERVICE_ID     = 3;
	/**
	 * This constant is used as the window ID value written into the header, not as a field width.
	 */
	private static final int      WINDOW_ID_SIZE      = 5181;
	private static final int      CLAS_SIZE           = 2;
	/**
	 * This is not a field width: setCode compares the code's length to it to decide whether a zero
	 * byte follows the code.
	 */
	private static final int      CODE_SIZE           = 3;
	private static final int      STARTDATE_SIZE      = 4;
	private static final int      ENDDATE_SIZE        = 4;
	private static final int      IREADCOUNT_SIZE        = 4;
	private static final int      CONTROL_INDEX_SIZE  = 0;
	private static final int	  CHARTTYPE_SIZE = 4;
	private static final int REQUEST_KEY= 240;
	// Parameter values
	private String      clas;
	private String      code;
	
	private int startdate;
	private int enddate;
	private int ireadcount;
	private int        chart_type;
// Encoded parameters
	private JNSNumber   _clas;
	private JNSNumber   _code;
	private JNSNumber   _startdate;
	private JNSNumber   _enddate;
	private JNSNumber    _ireadcount;
	private JNSNumber    _chart_type;
	
	/**
	 * Only header IDs and warning flags (4) are set here, so none of this class's parameters exist
	 * until the matching setters run.
	 */
	public DSO410003_SEND()
	{
		// Request packet header ids
		header.processID   .setJNSNumberWith(PROCESS_ID,    JNSNumber.FORMAT.FM_UNSIGNED_WORD);
		header.serviceID   .setJNSNumberWith(SERVICE_ID,    JNSNumber.FORMAT.FM_UNSIGNED_WORD);
		header.windowID    .setJNSNumberWith(WINDOW_ID_SIZE,    JNSNumber.FORMAT.FM_UNSIGNED_WORD);
		header.controlIndex.setJNSNumberWith(CONTROL_INDEX_SIZE,    JNSNumber.FORMAT.FM_UNSIGNED_BYTE);
		
		warningFlags.setJNSNumberWith(4,                             JNSNumber.FORMAT.FM_UNSIGNED_BYTE);		

	}
	
	/**
	 * The class string goes into a fixed-string field CLAS_SIZE (2) wide, which is registered
	 * before its value is written.
	 */
	public void setClas(String clas){
		// set Key
		this._clas=new JNSNumber(CLAS_SIZE,JNSNumber.FORMAT.FM_FIXED_STRING);
		this.addParameterWithName("clas",this._clas,JNSNumber.FORMAT.FM_FIXED_STRING,CLAS_SIZE);
		
		// set value
		this.clas=clas;
		this._clas.setJNSNumberWith(this.clas,JNSNumber.FORMAT.FM_FIXED_STRING);
		// trailing single-byte parameters: 0, 32, 0, 5
		JNSNumber temp1;
		// Each filler byte gets its own fresh one-byte array, so the four fields do not share
		// storage.
		temp1=new JNSNumber(new byte[1],JNSNumber.FORMAT.FM_UNSIGNED_BYTE);
		this.addParameterWithName("temp1",temp1,JNSNumber.FORMAT.FM_UNSIGNED_BYTE,1);
		temp1.setJNSNumberWith(0,JNSNumber.FORMAT.FM_UNSIGNED_BYTE);

		JNSNumber temp2;
		temp2=new JNSNumber(new byte[1],JNSNumber.FORMAT.FM_UNSIGNED_BYTE);
		this.addParameterWithName("temp2",temp2,JNSNumber.FORMAT.FM_UNSIGNED_BYTE,1);
		temp2.setJNSNumberWith(32,JNSNumber.FORMAT.FM_UNSIGNED_BYTE); 
		
		JNSNumber temp3;
		temp3=new JNSNumber(new byte[1],JNSNumber.FORMAT.FM_UNSIGNED_BYTE);
		this.addParameterWithName("temp3",temp3,JNSNumber.FORMAT.FM_UNSIGNED_BYTE,1);
		temp3.setJNSNumberWith(0,JNSNumber.FORMAT.FM_UNSIGNED_BYTE);
		
		JNSNumber temp4;
		temp4=new JNSNumber(new byte[1],JNSNumber.FORMAT.FM_UNSIGNED_BYTE);
		this.addParameterWithName("temp4",temp4,JNSNumber.FORMAT.FM_UNSIGNED_BYTE,1);
		temp4.setJNSNumberWith(5,JNSNumber.FORMAT.FM_UNSIGNED_BYTE);		
	}
	
	public void setCode(String code){
		// Set Key
		this._code=new JNSNumber(code.length(),JNSNumber.FORMAT.FM_FIXED_STRING);
		this.addParameterWithName("code",this._code,JNSNumber.FORMAT.FM_FIXED_STRING,code.length());		
		
		// Set Value
		this.code=code;
		this._code.setJNSNumberWith(this.code,JNSNumber.FORMAT.FM_FIXED_STRING);		
		
		// a code of CODE_SIZE characters gets an extra zero byte
		if(code.length()==CODE_SIZE)
		{
			JNSNumber temp1;
			temp1=new JNSNumber(new byte[1],JNSNumber.FORMAT.FM_UNSIGNED_BYTE);
			this.addParameterWithName("temp1",temp1,JNSNumber.FORMAT.FM_UNSIGNED_BYTE,1);
			temp1.setJNSNumberWith(0,JNSNumber.FORMAT.FM_UNSIGNED_BYTE);
		}	
		
		// The 32 byte is added for every code. For example, "ABC" (3 characters) gives a 3-wide
		// field, the zero byte and then 32, while "ABCD" gives a 4-wide field followed directly by
		// 32.
		JNSNumber temp2;
		temp2=new JNSNumber(new byte[1],JNSNumber.FORMAT.FM_UNSIGNED_BYTE);
		this.addParameterWithName("temp2",temp2,JNSNumber.FORMAT.FM_UNSIGNED_BYTE,1);
		temp2.setJNSNumberWith(32,JNSNumber.FORMAT.FM_UNSIGNED_BYTE); 		
	}
	
	
	/**
	 * Each date is stored as an int and encoded in a 4-byte FM_LONG field. The read count and
	 * chart type setters below follow the same pattern.
	 */
	public void setStartDate(int startdate){
		//  Set Key
		this._startdate=new JNSNumber(STARTDATE_SIZE,JNSNumber.FORMAT.FM_LONG);
		this.addParameterWithName("startdate",this._startdate,JNSNumber.FORMAT.FM_LONG,STARTDATE_SIZE);
		
		// Set Value
		this.startdate=startdate;		
		this._startdate.setJNSNumberWith(this.startdate,JNSNumber.FORMAT.FM_LONG);
	}
	
	public void setEndDate(int enddate){
		//  Set Key
		this._enddate=new JNSNumber(ENDDATE_SIZE,JNSNumber.FORMAT.FM_LONG);
		this.addParameterWithName("enddate",this._enddate,JNSNumber.FORMAT.FM_LONG,ENDDATE_SIZE);

		// Set Value
		this.enddate=enddate;		
		this._enddate.setJNSNumberWith(this.enddate,JNSNumber.FORMAT.FM_LONG);
	}	
	
	public void setIReadCount(int ireadcount){
		//  Set Key
		this._ireadcount=new JNSNumber(IREADCOUNT_SIZE,JNSNumber.FORMAT.FM_LONG);
		this.addParameterWithName("ireadcount",this._ireadcount,JNSNumber.FORMAT.FM_LONG,IREADCOUNT_SIZE);

		// Set Value
		this.ireadcount=ireadcount;		
		this._ireadcount.setJNSNumberWith(this.ireadcount,JNSNumber.FORMAT.FM_LONG);		
	}
	
	/**
	 * The parameter is registered under the name "charttype", while the value is kept in
	 * chart_type and encoded in _chart_type.
	 */
	public void setChartType(int charttype){
		//  Set Key
		this._chart_type=new JNSNumber(CHARTTYPE_SIZE,JNSNumber.FORMAT.FM_LONG);
		this.addParameterWithName("charttype",this._chart_type,JNSNumber.FORMAT.FM_LONG,CHARTTYPE_SIZE);

		// Set Value
		this.chart_type=charttype;		
		this._chart_type.setJNSNumberWith(this.chart_type,JNSNumber.FORMAT.FM_LONG);				
	}
}
