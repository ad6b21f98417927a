/*
 * Filters parsed whitelist records: operate keeps only the records whose FILTER value contains
 * "white_" in any letter case, in input order, in a new list, and leaves each kept map unchanged.
 * A private helper turns one record's TERM text of "name = value" settings into a single flat
 * record. That record holds PCC_RULE_NAME and one value for each setting the static patterns below
 * describe. The logger only writes the incoming records at debug level.
 */
package com.welrarix.active.soap.curImport.fileparse.operate;

import com.welrarix.soap.fileparse.operate.ISpliteOperate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @Description nk_Pgw_Whitelist 文件数据
 */
public class NkPgwWhiteListSplite implements ISpliteOperate {

	private Logger log = LoggerFactory.getLogger(NkPgwWhiteListSplite.class);

	/**
	 * Each pattern matches a setting name and an equals sign with optional spaces around it, then
	 * captures the value up to the next whitespace, so "destination-port-list = 80,443 x" yields
	 * "80,443".
	 */
	private static final String REGEX_FILTER = "filter\\s*=\\s*(\\S+)";
	private static final String REGEX_ADDRESS = "destination-address\\s*=\\s*(\\S+)";
	private static final String REGEX_PORT = "destination-port-list\\s*=\\s*(\\S+)";
	private static final String REGEX_state = "filter-state\\s*=\\s*(\\S+)";
	private static final String REGEX_TIME = "flow-inactivity-time\\s*=\\s*(\\S+)";
	private static final String REGEX_FLOW = "flow-initiation\\s*=\\s*(\\S+)";
	private static final String REGEX_PRECEDENCE = "precedence\\s*=\\s*(\\S+)";
	private static final String REGEX_PROTOCOL = "protocol-id\\s*=\\s*(\\S+)";
	private static final String REGEX_DOMAIN = "domain-name\\s*=\\s*(\\S+)";
	private static final String REGEX_HOST = "host-name\\s*=\\s*(\\S+)";

	@Override
	public List<Map<String, String>> operate(List<Map<String, String>> oldList) {
		if (log.isDebugEnabled()) {
			log.debug("正则匹配到的数据：" + oldList.toString());
		}
		// 只保留 FILTER 中含 white_ 的记录
		List<Map<String, String>> newList = new ArrayList<Map<String, String>>();
		for (Map<String, String> map : oldList) {
			String filter = map.get("FILTER");
			// Lowercasing first makes the test ignore case, so "WHITE_web" is kept and "black_web"
			// is dropped; every record must carry FILTER, since its value is lowercased.
			if(filter.toLowerCase().indexOf("white_")<0){
				continue;
			}
			newList.add(map);
		}
		return newList;
	}

	/**
	 * Returns a list holding exactly one record; any setting absent from TERM stays an empty
	 * string, and TERM must be non-null for the matchers to run.
	 */
	private List<Map<String, String>> GetContentFreeList(Map<String, String> map) {
		List<Map<String, String>> result = new ArrayList<Map<String, String>>();
		String filter = "";
		String port = "";
		String state = "";
		String time = "";
		String initiation = "";
		String domain = "";

		String precedence = "";
		String protocol = "";
		String address = "";
		String host = "";

		String termContent = map.get("TERM");
		String pcc_rule_name = map.get("PCC_RULE_NAME");

		Pattern pFilter = Pattern.compile(REGEX_FILTER);
		Matcher matFilter = pFilter.matcher(termContent);
		// Each loop runs to the end of the text, so when a name appears more than once the last
		// value is the one kept.
		while (matFilter.find()) {
			filter = matFilter.group(1);
		}

		Pattern pPort = Pattern.compile(REGEX_PORT);
		Matcher matPort = pPort.matcher(termContent);
		while (matPort.find()) {
			port = matPort.group(1);
		}

		Pattern pState = Pattern.compile(REGEX_state);
		Matcher matState = pState.matcher(termContent);
		while (matState.find()) {
			state = matState.group(1);
		}

		Pattern pTime = Pattern.compile(REGEX_TIME);
		Matcher matTime = pTime.matcher(termContent);
		while (matTime.find()) {
			time = matTime.group(1);
		}

		Pattern pFlow = Pattern.compile(REGEX_FLOW);
		Matcher matFlow = pFlow.matcher(termContent);
		while (matFlow.find()) {
			initiation = matFlow.group(1);
		}

		Pattern pAddress = Pattern.compile(REGEX_ADDRESS);
		Matcher matAddress = pAddress.matcher(termContent);
		while (matAddress.find()) {
			address = matAddress.group(1);

		}

		Pattern pDomain = Pattern.compile(REGEX_DOMAIN);
		Matcher matDomain = pDomain.matcher(termContent);
		while (matDomain.find()) {
			domain = matDomain.group(1);

		}

		Pattern pPrecendence = Pattern.compile(REGEX_PRECEDENCE);
		Matcher matPrecendence = pPrecendence.matcher(termContent);
		while (matPrecendence.find()) {
			precedence = matPrecendence.group(1);

		}

		Pattern pProtocol = Pattern.compile(REGEX_PROTOCOL);
		Matcher matProtocol = pProtocol.matcher(termContent);
		while (matProtocol.find()) {
			protocol = matProtocol.group(1);
		}

		Pattern pHost = Pattern.compile(REGEX_HOST);
		Matcher matHost = pHost.matcher(termContent);
		while (matHost.find()) {
			host = matHost.group(1);
		}

		Map<String, String> newMap = new HashMap<String, String>();
		newMap.put("PCC_RULE_NAME", pcc_rule_name);
		newMap.put("FILTER", filter);
		newMap.put("DESTINATION_PORT_LIST", port);
		newMap.put("FILTER_STATE", state);
		newMap.put("FLOW_INACTIVITY_TIME", time);
		newMap.put("FLOW_INITIATION", initiation);

		// DOMAINORIP takes the first non-empty of address, domain and host: a TERM with
		// "domain-name = a.example" and "host-name = h" gives "a.example", and if all three are
		// missing it gets the empty host value.
		if (!address.equals("")) {
			newMap.put("DOMAINORIP", address);
		} else if (!domain.equals("")) {
			newMap.put("DOMAINORIP", domain);
		} else {
			newMap.put("DOMAINORIP", host);
		}

		newMap.put("PRECEDENCE", precedence);
		newMap.put("PROTOCOL_ID", protocol);
		result.add(newMap);
		return result;
	}

}
