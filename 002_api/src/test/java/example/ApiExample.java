/*
 * Runs the client flow against the server whose address is the first argument. It lists categories
 * and products, issues product P0002 to cust-1, and uses 3000 of it at BR001. It then attempts an
 * 8000 use that is expected to be refused, prints the coupon's history and finally prints the
 * customer's coupon list as JSON.
 */
package example;

import java.util.Collections;
import java.util.List;

import com.sytadex.exc20.api.SytadexManager;
import com.sytadex.exc20.api.bean.Category;
import com.sytadex.exc20.api.bean.CategoryList;
import com.sytadex.exc20.api.bean.IssueRequest;
import com.sytadex.exc20.api.bean.IssueResult;
import com.sytadex.exc20.api.bean.Product;
import com.sytadex.exc20.api.bean.ProductList;
import com.sytadex.exc20.api.bean.StampUseResult;
import com.sytadex.exc20.api.bean.TrxHistory;
import com.sytadex.exc20.api.bean.TrxResult;
import com.sytadex.exc20.api.exception.SytadexException;

/** The README's example: a caller of SytadexManager against the started stand-in platform (its domain as argument). */
public class ApiExample {

	/**
	 * The unchecked warning comes from casting issue's result to List<IssueResult>.
	 */
	@SuppressWarnings("unchecked")
	public static void main(String[] args) throws Exception {
		// With no argument, a local address on port 9090 is used.
		String domain = args.length > 0 ? args[0] : "http://127.0.0.1:9090/op";
		// RETURN_TYPE_MODEL makes each call return bean objects, which is why the results below
		// are cast to their bean types.
		SytadexManager sm = new SytadexManager(domain, "SVC001", "shop", "shop-pass", "0123456789abcdef", SytadexManager.RETURN_TYPE_MODEL);

		for (Category c : ((CategoryList) sm.getCategoryList()).getList()) {
			System.out.println("category " + c.getCode() + " " + c.getName());
		}
		for (Product p : ((ProductList) sm.getProductList("", 1, 10)).getProducts()) {
			System.out.println("product  " + p.getCode() + " " + p.getName() + ", price " + p.getPrice() + ", sale " + p.getDiscountPrice());
		}

		IssueRequest req = new IssueRequest();
		req.setProductCode("P0002");
		req.setSendYn("N");
		req.setCustId("cust-1");
		// issue takes a list of requests and returns a list of results, so the one request gives
		// the one result read by get(0).
		IssueResult issued = ((List<IssueResult>) sm.issue(Collections.singletonList(req))).get(0);
		System.out.println("issued   " + issued.getIssueNo() + ", usable until " + issued.getUsePsbEndDate());

		// The issue number from the step above identifies the coupon; the result reports an auth
		// number and the balance left.
		StampUseResult used = (StampUseResult) sm.use("BR001", issued.getIssueNo(), 3000);
		System.out.println("used     3000 at BR001, auth " + used.getAuthNo() + ", balance " + used.getBalance());
		// Only a SytadexException from this call is caught and its message printed; any other
		// exception ends main.
		try {
			sm.use("BR001", issued.getIssueNo(), 8000);
		} catch (SytadexException e) {
			System.out.println("refused  " + e.getMessage());
		}

		TrxResult history = (TrxResult) sm.getTrxList(issued.getIssueNo(), null, null);
		System.out.println("history  " + history.getName() + ", issued " + history.getIsuDt() + ", balance " + history.getBalance());
		for (TrxHistory t : history.getResults()) {
			// Each entry prints the balance before that transaction, as its label says.
			System.out.println("         " + t.getDate() + " " + t.getTime() + " amount " + t.getAmount() + ", balance before " + t.getBalance());
		}

		// From here on the same manager returns JSON, so the coupon list is printed as returned,
		// with no cast.
		sm.setReturnType(SytadexManager.RETURN_TYPE_JSON);
		System.out.println("as JSON  " + sm.getCouponListByCust("cust-1"));
	}
}
