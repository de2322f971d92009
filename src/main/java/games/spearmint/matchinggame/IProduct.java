/*
 * Plain data holder for one purchasable product: index, SKU, title, consumable flag, type, price
 * and amount, all set once by the package-private constructor.
 */
package games.spearmint.matchinggame;

public class IProduct {
    public int index;
    public String sku;
    public String title;
    public boolean consumable;
    public String type;
    public double price;
    public int amount;

    IProduct(int index, String sku, String title, boolean consumable, String type, double price, int amount) {
        this.index = index;
        this.sku = sku;
        this.title = title;
        this.consumable = consumable;
        this.type = type;
        this.price = price;
        this.amount = amount;
    }
}
