/*
 * Holds one row of a quote list for a single security: prices as TINT values, volumes and counts
 * as ints, three bid/offer levels, a rate and text codes. Rows are filled by
 * DSO401005_RECV.decoding. mergeFromAuto builds fresh rows whose trading fields come from AUTO11
 * updates, while the reference prices, depth levels and other fields are carried over from the row
 * it is called on. Logging renders a row as text. Object fields such as the TINT prices are shared
 * by reference between rows, not copied.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.AUTO.AUTO11;
import com.lorvidor.Protocol.Core.JPacket;

import java.util.ArrayList;

public class DSO401005_DATA_LIST extends JPacket{
	public String stkcd;
	public TINT last;
	public TINT change;
	public float rate;
	/**
	 * Starts as an empty string rather than null; DSO401005_RECV.decoding never sets it, so only
	 * rows built by mergeFromAuto carry a time.
	 */
	public String matchingTime = "";
	public int volume;
	public int nowvol;
	public int refprice;
	public TINT avgprice;
	public TINT ceiling;
	public TINT floor;
	public TINT open;
	public TINT high;
	public TINT low;
	public TINT bid1;
	public int bvol1;
	public TINT offer1;
	public int ovol1;
	public TINT bid2;
	public int bvol2;
	public TINT offer2;
	public int ovol2;
	public TINT bid3;
	public int bvol3;
	public TINT offer3;
	public int ovol3;
	public TINT projectopen;
	public String controlcode;
	public int nnmua;
	public int nnban;
	public int totoffervolume;
	public int totbidvolume;
	public int offerorders;
	public int bidorders;
	public String securityname;
	
	public double totceilingqtty;
	public double curweight;
	
	/**
	 * Builds 36 values, one per line, with a newline after each but the last; matchingTime is left
	 * out. Each TINT field is dereferenced, so a row with any of them null throws
	 * NullPointerException, while null String fields print as "null".
	 */
	public String Logging() {
		String str = "";
		str += stkcd + "\n";
		str += last.toString() + "\n";
		str += change.toString() + "\n";
		// rate is written in decimal form, e.g. 1.5f gives "1.5".
		str += Float.toString(rate) + "\n";
		str += Integer.toString(volume) + "\n";
		str += Integer.toString(nowvol) + "\n";
		str += Integer.toString(refprice) + "\n";
		str += avgprice.toString() + "\n";
		str += ceiling.toString() + "\n";
		str += floor.toString() + "\n";
		str += open.toString() + "\n";
		str += high.toString() + "\n";
		str += low.toString() + "\n";
		str += bid1.toString() + "\n";
		str += Integer.toString(bvol1) + "\n";
		str += offer1.toString() + "\n";
		str += Integer.toString(ovol1) + "\n";
		str += bid2.toString() + "\n";
		str += Integer.toString(bvol2) + "\n";
		str += offer2.toString() + "\n";
		str += Integer.toString(ovol2) + "\n";
		str += bid3.toString() + "\n";
		str += Integer.toString(bvol3) + "\n";
		str += offer3.toString() + "\n";
		str += Integer.toString(ovol3) + "\n";
		str += projectopen.toString() + "\n";
		str += controlcode + "\n";
		str += Integer.toString(nnmua) + "\n";
		str += Integer.toString(nnban) + "\n";
		str += Integer.toString(totoffervolume) + "\n";
		str += Integer.toString(totbidvolume) + "\n";
		str += Integer.toString(offerorders) + "\n";
		str += Integer.toString(bidorders) + "\n";
		str += securityname+"\n";
		str += Double.toString(totceilingqtty) + "\n";
		str += Double.toString(curweight);
		return str;
	}
	
	/**
	 * Returns a new row and leaves this one unchanged. Code, last, change, rate, time, volume,
	 * nowvol, open, high, low and the four total and order counts come from auto_obj; every other
	 * field is copied from this row, so this row must already hold the reference prices and depth.
	 * auto_obj must not be null.
	 */
	public DSO401005_DATA_LIST mergeFromAuto(AUTO11 auto_obj) {
		DSO401005_DATA_LIST result = new DSO401005_DATA_LIST();
		result.stkcd = auto_obj.ShortCode;
		result.last = auto_obj.Last;
		result.change = auto_obj.Change;
		result.rate = auto_obj.Rate;		
		result.matchingTime = auto_obj.Time;
		result.volume = auto_obj.Volume;
		// Unlike the other AUTO11 fields, which are assigned directly, NowVol's value is converted
		// with an int cast.
		result.nowvol = (int) auto_obj.NowVol.getValue();
		result.refprice = this.refprice;
		result.avgprice = this.avgprice;
		result.ceiling = this.ceiling;
		result.floor = this.floor;
		result.open = auto_obj.Open;
		result.high = auto_obj.High;
		result.low = auto_obj.Low;
		result.bid1 = this.bid1;
		result.bvol1 = this.bvol1;
		result.offer1 = this.offer1;
		result.ovol1 = this.ovol1;
		result.bid2 = this.bid2;
		result.bvol2 = this.bvol2;
		result.offer2 = this.offer2;
		result.ovol2 = this.ovol2;
		result.bid3 = this.bid3;
		result.bvol3 = this.bvol3;
		result.offer3 = this.offer3;
		result.ovol3 = this.ovol3;
		result.projectopen = this.projectopen;
		result.controlcode = this.controlcode;
		result.nnmua = this.nnmua;
		result.nnban = this.nnban;
		result.totoffervolume = auto_obj.TotOfferVolume;
		result.totbidvolume = auto_obj.TotBidVolume;
		result.offerorders = auto_obj.OfferOrders;
		result.bidorders = auto_obj.BidOrders;
		result.securityname = this.securityname;
		result.totceilingqtty = this.totceilingqtty;
		result.curweight = this.curweight;
		return result;
	}
	
	/**
	 * Applies the same mapping as the single-object overload to each AUTO11 in list order. An
	 * empty list gives an empty result, and a null list throws NullPointerException. All rows
	 * produced share this row's reference prices, depth levels and names, so they differ only in
	 * the fields taken from AUTO11.
	 */
	public ArrayList<DSO401005_DATA_LIST> mergeFromAuto(ArrayList<AUTO11> autoList) {
		ArrayList<DSO401005_DATA_LIST> result = new ArrayList<DSO401005_DATA_LIST>();
		ArrayList<AUTO11> autoArray = autoList;
		for (AUTO11 auto_obj : autoArray) {
			DSO401005_DATA_LIST new_obj = new DSO401005_DATA_LIST();
			new_obj.stkcd = auto_obj.ShortCode;
			new_obj.last = auto_obj.Last;
			new_obj.change = auto_obj.Change;
			new_obj.rate = auto_obj.Rate;
			new_obj.volume = auto_obj.Volume;
			new_obj.matchingTime = auto_obj.Time;
			new_obj.nowvol = (int) auto_obj.NowVol.getValue();
			new_obj.refprice = this.refprice;
			new_obj.avgprice = this.avgprice;
			new_obj.ceiling = this.ceiling;
			new_obj.floor = this.floor;
			new_obj.open = auto_obj.Open;
			new_obj.high = auto_obj.High;
			new_obj.low = auto_obj.Low;
			new_obj.bid1 = this.bid1;
			new_obj.bvol1 = this.bvol1;
			new_obj.offer1 = this.offer1;
			new_obj.ovol1 = this.ovol1;
			new_obj.bid2 = this.bid2;
			new_obj.bvol2 = this.bvol2;
			new_obj.offer2 = this.offer2;
			new_obj.ovol2 = this.ovol2;
			new_obj.bid3 = this.bid3;
			new_obj.bvol3 = this.bvol3;
			new_obj.offer3 = this.offer3;
			new_obj.ovol3 = this.ovol3;
			new_obj.projectopen = this.projectopen;
			new_obj.controlcode = this.controlcode;
			new_obj.nnmua = this.nnmua;
			new_obj.nnban = this.nnban;
			new_obj.totoffervolume = auto_obj.TotOfferVolume;
			new_obj.totbidvolume = auto_obj.TotBidVolume;
			new_obj.offerorders = auto_obj.OfferOrders;
			new_obj.bidorders = auto_obj.BidOrders;
			new_obj.securityname = this.securityname;
			new_obj.totceilingqtty = this.totceilingqtty;
			new_obj.curweight = this.curweight;
			result.add(new_obj);
		}
		
		return result;
	}
}
