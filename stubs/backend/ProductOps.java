// Part of the backend stand-in (see Backend.java): the cj_product service.
package backend;

public class ProductOps {

    ProductOps(final Backend b) {
        // The two-level category tree: top categories with their subcategories in "categories".
        b.op("cj_product", "getCategories", in -> b.seed.getJSONArray("categories"));
    }
}
